package com.selrira.mpay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.selrira.mpay.ui.screens.addcard.addcard3dsecure.AddCard3DSecureFragment;

import com.selrira.mpay.util.MPayConfigManager;
import com.selrira.mpower.app.AppHost;
import com.selrira.mpower.app.R;
import com.selrira.ui.screen.navigation.ScpNavigationActivity;
import com.selrira.ui.utils.appconfig.KsAppConfigManager;
import com.selrira.wrapper.NativeInterface;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.IamProfileServer;
import standin.MPayServer;

/**
 * The app from its start with a logged-in user, its mPay and IAM servers on this run's ports (the
 * configs name the default ones), up to the mPay tile screen.
 */
final class MPayApp {
    final AppHost host = new AppHost();

    /** Starts the app, logs alice in with her PIN and opens the mPay tiles from the bottom bar. */
    Activity startLoggedIn() throws Exception {
        MPayServer.start();
        MPayServer.reset();
        NativeInterface.reset();
        NativeInterface.addUser("mpower", "alice", "12345678", "135790");
        host.start();
        pointConfigsAtStandIns();
        ((EditText) host.top().findViewById(app.di.ResourceIds.ksedittext_login_pin_field)).setText("135790");
        click(host.top(), app.di.ResourceIds.ksbutton_login_login);
        // The PIN is checked off the main thread: wait for the logged-in navigation.
        until(() -> host.top() instanceof ScpNavigationActivity);
        Activity scp = host.top();
        click(scp, R.id.mpay_nav_graph);
        return scp;
    }

    void click(Activity activity, int id) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        host.settle();
    }

    /**
     * Runs the app, background work included, until the condition holds. The bound is wall-clock time and only
     * ends a hung wait: a loaded machine (the full suite, other builds) can take many times longer than a lone run.
     */
    void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 120_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            host.settle();
        }
    }

    /** From the wallet's add button: name, number, expiry and CVV, then the bank's 3-D Secure page confirmed. */
    void addCard(Activity sdk) throws Exception {
        click(sdk, R.id.floatingactionbutton_saved_card_list_add_card);
        type(sdk, ViewIds.textinputlayout_add_card_step_1_name, "Ada Lovelace");
        type(sdk, ViewIds.textinputlayout_add_card_step_1_card_number, "4111111111111111");
        click(sdk, ViewIds.button_add_card_step_1_next);
        String year = String.format("%02d", (Calendar.getInstance().get(Calendar.YEAR) + 1) % 100);
        type(sdk, ViewIds.textinputlayout_add_card_step_2_card_expiration_date, "12" + year);
        type(sdk, ViewIds.textinputlayout_add_card_step_2_card_security_code, "123");
        click(sdk, ViewIds.button_add_card_step_2_next);
        // Step 3 asks the server for the address, verifies the card and opens the bank's page.
        until(() -> AppHost.shownFragment(sdk) instanceof AddCard3DSecureFragment);
        confirmOnBankPage(sdk.findViewById(R.id.webview_add_card_3dsecure));
    }

    /**
     * The web engine's part (a device here): loads the page the view was sent to, submits the bank's form,
     * reports the callback page finished and hands its body to a pending script.
     */
    void confirmOnBankPage(WebView web) throws Exception {
        String bank = get(shadowOf(web).getLastLoadedUrl());
        String callback = match(bank, "action=\"([^\"]+)\"") + "?session=" + match(bank, "name=\"session\" value=\"([^\"]+)\"");
        String body = match(get(callback), "(?s)<body>(.*)</body>");
        shadowOf(web).getWebViewClient().onPageFinished(web, callback);
        ValueCallback<String> script = shadowOf(web).getLastEvaluatedJavascriptCallback();
        if (script != null) script.onReceiveValue(new Gson().toJson(body));
        host.settle();
    }

    static void type(Activity activity, int layoutId, String text) {
        EditText field = ((TextInputLayout) activity.findViewById(layoutId)).getEditText();
        field.setText(text);
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(regex + " in " + text, m.find());
        return m.group(1);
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
