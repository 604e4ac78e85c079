package com.selrira.ui.screen.webview.startscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.selrira.mpower.app.AppHost;
import com.selrira.mpower.app.AppHostRunner;
import com.selrira.ui.screen.navigation.ScpNavigationActivity;
import com.selrira.ui.screen.webview.WebJobs;
import com.selrira.ui.utils.appconfig.KsAppConfigManager;
import com.selrira.ui.utils.navigation.KsNavigatorScreen;
import com.selrira.ui.wrappers.service.ScpContactManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The web start screen, opened as the initial screen opens it for a tenant whose start screen is "webStartScreen":
 * the page asks for the service, partner and banner lists and the app answers each with the core stand-in's operator,
 * partner and information services; an empty activity list is answered too.
 */
@RunWith(AppHostRunner.class)
public class WebStartScreenJobTest {

    @After
    public void defaultData() {
        System.clearProperty("native.core.data");
    }

    @Test
    public void thePageGetsTheListsItAskedFor() throws Exception {
        System.setProperty("native.core.data", "src/test/resources/web/native_core_services.json");
        AppHost host = new AppHost();
        Activity first = WebJobs.startLoggedIn(host);
        // the tenant's start screen is the web one, on a page of this machine
        String config = new String(Files.readAllBytes(Paths.get("src/main/assets/app_config.json")), StandardCharsets.UTF_8)
                .replace("\"startScreenAfterLogin\": \"IntelligentStartScreen\"", "\"startScreenAfterLogin\": \"webStartScreen\", "
                        + "\"webStartScreenSettings\": {\"url\": \"http://127.0.0.1:9/start.html\"}");
        KsAppConfigManager.Companion.init(config);
        assertEquals("webStartScreen", KsAppConfigManager.Companion.entityInstance().firstTenant().getStartScreenAfterLogin());
        Activity top = WebJobs.openScp(host, first, KsNavigatorScreen.WEB_START_SCREEN_FRAGMENT);
        assertTrue("shown: " + top, top instanceof ScpNavigationActivity);
        StartScreenWebViewFragment fragment = (StartScreenWebViewFragment) AppHost.shownFragment(top);
        WebView webView = fragment.getTrustedWebView();
        assertNotNull(webView);

        // the app loads the services with the contacts after the log-in
        for (int i = 0; i < 40 && ScpContactManager.Companion.getInstance().getContactByServiceVersionUUIDBlocking("service-shop") == null; i++) {
            host.settle();
        }
        // each list holds the core's services of its kind: operators, partners and, as banners, information services
        String services = ask(host, webView, "req-1", "KsUiGetAllServiceListResult", "{\"type\":\"service\"}");
        assertTrue(services, services.contains("Taxi") && !services.contains("Shop") && !services.contains("News"));
        String partners = ask(host, webView, "req-2", "KsUiGetAllServiceListResult", "{\"type\":\"partner\"}");
        assertTrue(partners, partners.contains("Shop") && !partners.contains("Taxi") && !partners.contains("News"));
        String banners = ask(host, webView, "req-3", "KsUiGetBannerListResult", "{}");
        assertTrue(banners, banners.contains("News") && !banners.contains("Taxi") && !banners.contains("Shop"));

        // the user has no conversations yet: the activity list is answered empty, not left waiting
        ask(host, webView, "req-4", "KsUiGetActivityListResult", "{}");
    }

    /** The page's request as the page sends it; the app's answer, which carries the request's id. */
    private static String ask(AppHost host, WebView webView, String id, String type, String payload) throws InterruptedException {
        String request = "{\"type\":\"" + type + "\",\"id\":\"" + id + "\",\"payload\":" + payload + "}";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "kwebtonative://event/x?" + Uri.encode(request)));
        for (int i = 0; i < 20 && !String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains(id); i++) {
            host.settle();
        }
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, String.valueOf(script).contains(id));
        return script;
    }
}
