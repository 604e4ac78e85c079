package com.selrira.ui.screen.webview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrira.mpower.app.AppHost;
import com.selrira.mpower.app.AppHostRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Mini web apps from the app's start: the start activity opens a trusted web view through WebViewActivity's launcher, and
 * the page drives the bridge by navigating, as a page does.
 */
@RunWith(AppHostRunner.class)
public class TrustedWebViewJobsTest {

    private AppHost host;
    private Activity webActivity;
    private WebView webView;

    @Before
    public void openMiniApp() throws Exception {
        host = new AppHost();
        Activity first = WebJobs.startLoggedIn(host);
        WebViewActivity.Launcher.start(first, "http://127.0.0.1:9/index.html", true);
        host.settle();
        webActivity = host.top();
        assertTrue("shown: " + webActivity, webActivity instanceof WebViewActivity);
        WebAppTrustedWebViewFragment fragment = (WebAppTrustedWebViewFragment) AppHost.shownFragment(webActivity);
        webView = fragment.getTrustedWebView();
        assertNotNull(webView);
    }

    private void navigate(String url) throws InterruptedException {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        host.settle();
    }

    /** SDK general event: the platform details go back to the page under the request's id. */
    @Test
    public void platformDetailsAnswerThePageUnderItsRequestId() throws Exception {
        String request = "{\"type\":\"KsUiGetPlatformDetails\",\"id\":\"req-7\",\"payload\":{}}";
        navigate("kwebtonative://event/x?" + Uri.encode(request));

        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertNotNull(script);
        assertTrue(script, script.contains("req-7") && script.contains("android"));
    }

    /** Special command: the page's close command closes the web view's activity. */
    @Test
    public void closeCommandClosesTheWebView() throws Exception {
        navigate("https://app.example/SpecialCommand/closewebview");

        assertTrue(webActivity.isFinishing());
    }
}
