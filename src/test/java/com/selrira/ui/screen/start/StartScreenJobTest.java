package com.selrira.ui.screen.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrira.mpower.app.AppHost;
import com.selrira.mpower.app.AppHostRunner;
import com.selrira.ui.screen.navigation.ScpNavigationActivity;
import com.selrira.ui.screen.webview.WebJobs;
import com.selrira.ui.utils.navigation.KsNavigatorScreen;
import com.selrira.wrapper.NativeInterface;
import com.selrira.wrapper.events.SetServiceUsageEvent;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The native start screen from the app's start with a user logged in at the core stand-in: the recently used
 * service (an operator the user opened) and the recommended one show under their own section titles.
 */
@RunWith(AppHostRunner.class)
public class StartScreenJobTest {

    @After
    public void defaultData() {
        System.clearProperty("native.core.data");
    }

    @Test
    public void recentlyUsedAndRecommendedServicesShowInTheirSections() throws Exception {
        System.setProperty("native.core.data", "src/test/resources/web/native_core_services.json");
        AppHost host = new AppHost();
        Activity first = WebJobs.startLoggedIn(host);
        NativeInterface.sendEvent(new SetServiceUsageEvent("service-taxi"));
        Activity top = WebJobs.openScp(host, first, KsNavigatorScreen.START_SCREEN_FRAGMENT);

        assertTrue("shown: " + top, top instanceof ScpNavigationActivity);
        assertTrue(AppHost.shownFragment(top) instanceof StartScreenFragment);
        List<String> texts = AppHost.visibleTexts(top);
        int recent = texts.indexOf("Recently used");
        int recommended = texts.indexOf("Recommended");
        assertTrue(texts.toString(), recent >= 0 && recommended > recent);
        List<String> recentSection = texts.subList(recent, recommended);
        List<String> recommendedSection = texts.subList(recommended, texts.size());
        assertTrue(texts.toString(), recentSection.contains("Taxi") && !recentSection.contains("Bank"));
        assertTrue(texts.toString(), recommendedSection.contains("Bank") && !recommendedSection.contains("Taxi"));
    }
}
