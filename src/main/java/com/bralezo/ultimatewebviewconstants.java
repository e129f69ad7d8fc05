/*
 * Copies Android view and WebView setting constants into public int fields so that BA code can
 * read them as members of an instance. The fields stay 0 until _initialize runs. It sets up the BA
 * context and then reaches class_globals, where each field is assigned once from View, WebView or
 * WebSettings. Nothing in the class changes them afterwards, though outside code can write to the
 * public fields.
 */
package com.bralezo;

import android.webkit.WebSettings;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ultimatewebviewconstants extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub table shared across instances; the instance that initializes first loads it, and later
     * instances reuse it.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.bralezo.ultimatewebviewconstants");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.bralezo.ultimatewebviewconstants.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public Common __c = null;
/**
 * Every constant field starts at 0, which may equal one of the real constants, so a 0 read before
 * _initialize cannot be told apart from a value that was set.
 */
public int _over_scroll_always = 0;
public int _over_scroll_if_content_scrolls = 0;
public int _over_scroll_never = 0;
public int _scrollbars_inside_overlay = 0;
public int _scrollbars_inside_inset = 0;
public int _scrollbars_outside_overlay = 0;
public int _scrollbars_outside_inset = 0;
public int _renderer_priority_bound = 0;
public int _renderer_priority_important = 0;
public int _renderer_priority_waived = 0;
public int _cachemode_load_default = 0;
public int _cachemode_load_cache_else_network = 0;
public int _cachemode_load_no_cache = 0;
public int _cachemode_load_cache_only = 0;
public int _menu_item_none = 0;
public int _menu_item_process_text = 0;
public int _menu_item_share = 0;
public int _menu_item_web_search = 0;
public int _force_dark_auto = 0;
public int _force_dark_off = 0;
public int _force_dark_on = 0;
public int _mixed_content_always_allow = 0;
public int _mixed_content_compatibility_mode = 0;
public int _mixed_content_never_allow = 0;
public String _class_globals() throws Exception{
// Over-scroll modes and scrollbar styles come from android.view.View and renderer priorities from
// WebView. The remaining groups (cache modes, action-menu items, force-dark settings,
// mixed-content policies) come from WebSettings.
_over_scroll_always = android.view.View.OVER_SCROLL_ALWAYS;
_over_scroll_if_content_scrolls = android.view.View.OVER_SCROLL_IF_CONTENT_SCROLLS;
_over_scroll_never = android.view.View.OVER_SCROLL_NEVER;
_scrollbars_inside_overlay = android.view.View.SCROLLBARS_INSIDE_OVERLAY;
_scrollbars_inside_inset = android.view.View.SCROLLBARS_INSIDE_INSET;
_scrollbars_outside_overlay = android.view.View.SCROLLBARS_OUTSIDE_OVERLAY;
_scrollbars_outside_inset = android.view.View.SCROLLBARS_OUTSIDE_INSET;
// These are static final int constants, so their values are fixed when this class is built, and
// reading them does not load the platform class.
_renderer_priority_bound = android.webkit.WebView.RENDERER_PRIORITY_BOUND;
_renderer_priority_important = android.webkit.WebView.RENDERER_PRIORITY_IMPORTANT;
_renderer_priority_waived = android.webkit.WebView.RENDERER_PRIORITY_WAIVED;
_cachemode_load_default = android.webkit.WebSettings.LOAD_DEFAULT;
_cachemode_load_cache_else_network = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;
_cachemode_load_no_cache = android.webkit.WebSettings.LOAD_NO_CACHE;
_cachemode_load_cache_only = android.webkit.WebSettings.LOAD_CACHE_ONLY;
_menu_item_none = WebSettings.MENU_ITEM_NONE;
_menu_item_process_text = WebSettings.MENU_ITEM_PROCESS_TEXT;
_menu_item_share = WebSettings.MENU_ITEM_SHARE;
_menu_item_web_search = WebSettings.MENU_ITEM_WEB_SEARCH;
_force_dark_auto = WebSettings.FORCE_DARK_AUTO;
_force_dark_off = WebSettings.FORCE_DARK_OFF;
_force_dark_on = WebSettings.FORCE_DARK_ON;
_mixed_content_always_allow = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
_mixed_content_compatibility_mode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;
_mixed_content_never_allow = WebSettings.MIXED_CONTENT_NEVER_ALLOW;
return "";
}
public String  _initialize(BA ba) throws Exception{
// All the work is in class_globals, reached through innerInitialize; a second call keeps the BA
// context and assigns the same values again.
innerInitialize(ba);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Dispatches no subs by name: it stores the sender and returns SubNotFound.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
