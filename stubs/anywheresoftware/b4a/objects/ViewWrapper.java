// Stand-in for the B4A runtime's view wrappers: the members that the library calls on a view.
// Left, Top, Width and Height are the view's AbsoluteLayout parameters, so they read back before a
// layout pass.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;

@SuppressWarnings("deprecation")
public abstract class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	private AbsoluteLayout.LayoutParams layoutParams() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		if (lp instanceof AbsoluteLayout.LayoutParams)
			return (AbsoluteLayout.LayoutParams) lp;
		AbsoluteLayout.LayoutParams alp = lp == null ? new AbsoluteLayout.LayoutParams(0, 0, 0, 0)
				: new AbsoluteLayout.LayoutParams(lp.width, lp.height, 0, 0);
		getObject().setLayoutParams(alp);
		return alp;
	}

	public void SetLayout(int left, int top, int width, int height) {
		AbsoluteLayout.LayoutParams lp = layoutParams();
		lp.x = left;
		lp.y = top;
		lp.width = width;
		lp.height = height;
		getObject().setLayoutParams(lp);
	}

	public int getLeft() {
		return layoutParams().x;
	}

	public void setLeft(int left) {
		AbsoluteLayout.LayoutParams lp = layoutParams();
		SetLayout(left, lp.y, lp.width, lp.height);
	}

	public int getTop() {
		return layoutParams().y;
	}

	public void setTop(int top) {
		AbsoluteLayout.LayoutParams lp = layoutParams();
		SetLayout(lp.x, top, lp.width, lp.height);
	}

	public int getWidth() {
		return layoutParams().width;
	}

	public void setWidth(int width) {
		AbsoluteLayout.LayoutParams lp = layoutParams();
		SetLayout(lp.x, lp.y, width, lp.height);
	}

	public int getHeight() {
		return layoutParams().height;
	}

	public void setHeight(int height) {
		AbsoluteLayout.LayoutParams lp = layoutParams();
		SetLayout(lp.x, lp.y, lp.width, height);
	}

	public boolean getEnabled() {
		return getObject().isEnabled();
	}

	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}

	public boolean getVisible() {
		return getObject().getVisibility() == View.VISIBLE;
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public Object getTag() {
		return getObject().getTag();
	}

	public void setTag(Object tag) {
		getObject().setTag(tag);
	}

	/**
	 * Android's setBackgroundColor keeps only a ColorDrawable background and recolors it,
	 * replacing any other background, so a GradientDrawable with round corners becomes a plain
	 * color with square corners here; B4A's Color setter keeps the round corners of a
	 * GradientDrawable or ColorDrawable background.
	 */
	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public int[] getPadding() {
		View v = getObject();
		return new int[] { v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom() };
	}

	public void setPadding(int[] padding) {
		getObject().setPadding(padding[0], padding[1], padding[2], padding[3]);
	}

	public Object getParent() {
		return getObject().getParent();
	}

	public void RemoveView() {
		ViewGroup parent = (ViewGroup) getObject().getParent();
		if (parent != null)
			parent.removeView(getObject());
	}

	public void BringToFront() {
		getObject().bringToFront();
	}

	public void SendToBack() {
		ViewGroup parent = (ViewGroup) getObject().getParent();
		if (parent != null) {
			parent.removeView(getObject());
			parent.addView(getObject(), 0);
		}
	}

	public void Invalidate() {
		getObject().invalidate();
	}

	public boolean RequestFocus() {
		return getObject().requestFocus();
	}
}
