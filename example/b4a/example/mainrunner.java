package b4a.example;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Starts the example module and plays the web engine's part for the page it loads: started,
// progress, title, finished, through the clients that the library set. Prints what the module logged.
@RunWith(RobolectricTestRunner.class)
public class mainrunner {
	@Test
	public void run() throws Exception {
		Robolectric.buildActivity(main.class).setup();
		WebView web = main._uwv._getwebview().getObject();
		WebViewClient client = shadowOf(web).getWebViewClient();
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		String url = shadowOf(web).getLastLoadedUrl();
		String page = new String(Files.readAllBytes(Paths.get(URI.create(url))), "UTF-8");
		Matcher title = Pattern.compile("<title>(.*)</title>").matcher(page);
		client.onPageStarted(web, url, null);
		chrome.onProgressChanged(web, 10);
		if (title.find())
			chrome.onReceivedTitle(web, title.group(1));
		chrome.onProgressChanged(web, 100);
		client.onPageFinished(web, url);
		System.out.println("The module logged:");
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("B4A"))
			System.out.println("  " + item.msg);
	}
}
