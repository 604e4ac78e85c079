package com.selrira.ui.screen.webview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrira.mpower.app.AppHost;
import com.selrira.mpower.app.AppHostRunner;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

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

    /** SDK general event: the page's alert shows as a dialog; the user's answer goes back under the alert's id. */
    @Test
    public void alertShowsAndItsAnswerGoesBackToThePage() throws Exception {
        String request = "{\"type\":\"KsUiShowAlert\",\"id\":\"alert-3\",\"payload\":{\"title\":\"Pay?\","
                + "\"message\":\"Pay 5 EUR\",\"positiveButtonText\":\"Yes\",\"negativeButtonText\":\"No\"}}";
        navigate("kwebtonative://event/x?" + Uri.encode(request));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("alert-3") && script.contains("POSITIVE"));
    }

    /** Special command: the page's close command closes the web view's activity. */
    @Test
    public void closeCommandClosesTheWebView() throws Exception {
        navigate("https://app.example/SpecialCommand/closewebview");

        assertTrue(webActivity.isFinishing());
    }

    /** A mini app opened as a service opens it fetches its toolbar style from its site's miniApp.json. */
    @Test
    public void toolbarTakesTheStyleOfMiniAppJson() throws Exception {
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] style = "{\"navigationBar\":{\"style\":\"solid\",\"backButton\":true,\"backgroundColor\":\"#112233\",\"titleText\":\"Styled\",\"colorScheme\":\"white\"}}"
                .getBytes(StandardCharsets.UTF_8);
        site.createContext("/miniApp.json", exchange -> {
            exchange.sendResponseHeaders(200, style.length);
            exchange.getResponseBody().write(style);
            exchange.close();
        });
        site.start();
        try {
            String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/index.html";
            WebViewActivity.Launcher.start(webActivity, "Bank", url, false, "service-bank", true);
            host.settle();
            // the device reports its network: the web view loads the page and fetches the style
            android.net.ConnectivityManager connectivity = host.top().getSystemService(android.net.ConnectivityManager.class);
            for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                callback.onAvailable(connectivity.getActiveNetwork());
            }
            for (int i = 0; i < 20 && !AppHost.visibleTexts(host.top()).contains("Styled"); i++) {
                host.settle();
            }
            assertTrue(AppHost.visibleTexts(host.top()).toString(), AppHost.visibleTexts(host.top()).contains("Styled"));
        } finally {
            site.stop(0);
        }
    }

    /** The page's own document failing with an HTTP error shows the error screen with its code. */
    @Test
    public void httpErrorOfThePageShowsTheErrorScreen() throws Exception {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1:9/index.html"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        shadowOf(webView).getWebViewClient().onReceivedHttpError(webView, request, new WebResourceResponse("text/html", "UTF-8",
                404, "Not Found", Collections.emptyMap(), new ByteArrayInputStream(new byte[0])));
        host.settle();

        String texts = AppHost.visibleTexts(webActivity).toString();
        assertTrue(texts, texts.contains("Error code:") && texts.contains("404"));
    }
}
