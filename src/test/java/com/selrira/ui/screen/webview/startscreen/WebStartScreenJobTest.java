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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The web start screen, opened as the initial screen opens it for a tenant whose start screen is "webStartScreen":
 * the page asks for the service list and the app answers it with the operator services of the core stand-in.
 */
@RunWith(AppHostRunner.class)
public class WebStartScreenJobTest {

    @After
    public void defaultData() {
        System.clearProperty("native.core.data");
    }

    @Test
    public void thePageGetsTheServiceListItAskedFor() throws Exception {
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

        String request = "{\"type\":\"KsUiGetAllServiceListResult\",\"id\":\"req-1\",\"payload\":{\"type\":\"service\"}}";
        assertTrue(shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "kwebtonative://event/x?" + Uri.encode(request)));
        host.settle();

        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertNotNull(script);
        assertTrue(script, script.contains("req-1"));
    }
}
