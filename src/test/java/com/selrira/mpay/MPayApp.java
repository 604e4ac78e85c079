package com.selrira.mpay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.selrira.mpay.util.MPayConfigManager;
import com.selrira.mpower.app.AppHost;
import com.selrira.mpower.app.R;
import com.selrira.ui.screen.navigation.ScpNavigationActivity;
import com.selrira.ui.utils.appconfig.KsAppConfigManager;
import com.selrira.wrapper.NativeInterface;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.IamProfileServer;
import standin.MPayServer;

/**
 * The app from its start with a logged-in user, its mPay and IAM servers on this run's ports (the
 * configs name the default ones), up to the mPay tile screen.
 */
final class MPayApp {
    final AppHost host = new AppHost();

    /** Starts the app, logs alice in with her PIN and opens the mPay tiles. */
    Activity startLoggedIn() throws Exception {
        MPayServer.start();
        MPayServer.reset();
        NativeInterface.reset();
        NativeInterface.addUser("demo", "alice", "12345678", "135790");
        host.start();
        pointConfigsAtStandIns();
        ((EditText) host.top().findViewById(app.di.ResourceIds.ksedittext_login_pin_field)).setText("135790");
        click(host.top(), app.di.ResourceIds.ksbutton_login_login);
        assertTrue("top: " + host.top(), host.top() instanceof ScpNavigationActivity);
        // Nothing in the app opens the mPay tiles yet: the logged-in navigation holds their graph.
        Activity scp = host.top();
        androidx.navigation.fragment.NavHostFragment.findNavController(
                ((ScpNavigationActivity) scp).getSupportFragmentManager().getPrimaryNavigationFragment()).navigate(R.id.mpay_nav_graph);
        host.settle();
        return scp;
    }

    void click(Activity activity, int id) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        host.settle();
    }

    /** Runs the app, background work included, until the condition holds (at most 20 s). */
    void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            host.settle();
        }
    }

    private static void pointConfigsAtStandIns() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("src/main/assets/mpay_config.json")), StandardCharsets.UTF_8)
                .replace("http://127.0.0.1:18090", MPayServer.base());
        MPayConfigManager config = new MPayConfigManager();
        config.setMPayConfigJson(json);
        config.parseConfig();
        Field instance = MPayConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, config);

        String iam = "http://127.0.0.1:" + IamProfileServer.start().port();
        System.setProperty("mpay.standin.iam", iam + "/iam/token");
        Object identity = KsAppConfigManager.Companion.getEntityInstance().getIdentityAccessManagementInformation();
        Field url = identity.getClass().getDeclaredField("getAuthorizationCodeUrl");
        url.setAccessible(true);
        url.set(identity, ((String) url.get(identity)).replace("http://127.0.0.1:18089", iam));
    }
}
