package com.selrira.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.selrira.mpay.ui.MPayMainFragment;
import com.selrira.mpay.ui.MPaySDK;
import com.selrira.mpay.ui.screens.addcard.addcard3dsecure.AddCard3DSecureFragment;
import com.selrira.mpay.ui.screens.cardinformation.carddetail.CardDetailFragment;
import com.selrira.mpay.ui.screens.cardlist.SavedCardListFragment;
import com.selrira.mpay.ui.screens.status.StatusFragment;
import com.selrira.mpower.app.AppHost;
import com.selrira.mpower.app.AppHostRunner;
import com.selrira.mpower.app.R;
import com.selrira.ui.utils.mpay.MPayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.MPayServer;

/** The wallet from the start with a logged-in user: the card cache built at login, adding a card through 3-D Secure, removing it. */
@RunWith(AppHostRunner.class)
public class MPayWalletTest {

    private final MPayApp app = new MPayApp();

    /** The login builds the card cache (the user's transit card with its balance); the wallet tile lists it. */
    @Test
    public void walletListsTheTransitCardCachedAtLogin() throws Exception {
        Activity scp = app.startLoggedIn();
        app.until(() -> !MPayManager.INSTANCE.getCards().isEmpty());
        assertTrue("shown: " + AppHost.shownFragment(scp), AppHost.shownFragment(scp) instanceof MPayMainFragment);

        RecyclerView list = openWallet(scp);
        app.until(() -> list.getAdapter().getItemCount() == 1);
        assertTrue("balance read", MPayManager.INSTANCE.getCards().get(0).getDigitalCardBalance() != null);
    }

    /** Add a card: number, expiry and CVV, the bank's 3-D Secure page, the token saved; then the card's details and remove card. */
    @Test
    public void cardAddedThrough3DSecureThenRemoved() throws Exception {
        Activity scp = app.startLoggedIn();
        app.until(() -> !MPayManager.INSTANCE.getCards().isEmpty());
        RecyclerView list = openWallet(scp);
        app.until(() -> list.getAdapter().getItemCount() == 1);
        MPaySDK sdk = (MPaySDK) app.host.top();

        app.click(sdk, R.id.floatingactionbutton_saved_card_list_add_card);
        type(sdk, ViewIds.textinputlayout_add_card_step_1_name, "Ada Lovelace");
        type(sdk, ViewIds.textinputlayout_add_card_step_1_card_number, "4111111111111111");
        app.click(sdk, ViewIds.button_add_card_step_1_next);
        String year = String.format("%02d", (Calendar.getInstance().get(Calendar.YEAR) + 1) % 100);
        type(sdk, ViewIds.textinputlayout_add_card_step_2_card_expiration_date, "12" + year);
        type(sdk, ViewIds.textinputlayout_add_card_step_2_card_security_code, "123");
        app.click(sdk, ViewIds.button_add_card_step_2_next);
        // Step 3 asks the server for the address, verifies the card and opens the bank's page.
        app.until(() -> AppHost.shownFragment(sdk) instanceof AddCard3DSecureFragment);

        // The web engine's part: load the bank's page, submit its form, report the callback page finished.
        WebView web = sdk.findViewById(R.id.webview_add_card_3dsecure);
        String bank = get(shadowOf(web).getLastLoadedUrl());
        String callback = match(bank, "action=\"([^\"]+)\"") + "?session=" + match(bank, "name=\"session\" value=\"([^\"]+)\"");
        String body = match(get(callback), "(?s)<body>(.*)</body>");
        shadowOf(web).getWebViewClient().onPageFinished(web, callback);
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(new Gson().toJson(body));
        app.until(() -> AppHost.shownFragment(sdk) instanceof StatusFragment);
        assertEquals(sdk.getString(R.string.mpay_add_card_successful), ((android.widget.TextView) sdk.findViewById(R.id.textview_status_title)).getText().toString());
        assertEquals(1, MPayServer.cards.size());
        String token = MPayServer.cards.keySet().iterator().next();
        assertEquals(token, MPayManager.INSTANCE.getNonDigitalCards().get(0).getCardToken());

        app.click(sdk, R.id.button_payment_status_done);
        RecyclerView cards = sdk.findViewById(R.id.recyclerview_saved_card_list);
        app.until(() -> cards.getAdapter().getItemCount() == 2);
        cards.measure(1080, 1920);
        cards.layout(0, 0, 1080, 1920);
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        app.host.settle();
        assertTrue(AppHost.shownFragment(sdk) instanceof CardDetailFragment);
        app.click(sdk, ViewIds.constraintlayout_card_detail_credit_card_remove_card);
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        app.until(() -> AppHost.shownFragment(sdk) instanceof SavedCardListFragment);
        assertTrue(MPayServer.cards.isEmpty());
        assertTrue(MPayManager.INSTANCE.getNonDigitalCards().isEmpty());
    }

    private RecyclerView openWallet(Activity scp) throws InterruptedException {
        app.click(scp, R.id.constraintlayout_mpay_main_item_wallet);
        Activity sdk = app.host.top();
        assertTrue("top: " + sdk, sdk instanceof MPaySDK);
        assertTrue(AppHost.shownFragment(sdk) instanceof SavedCardListFragment);
        RecyclerView list = sdk.findViewById(R.id.recyclerview_saved_card_list);
        return list;
    }

    private static void type(Activity activity, int layoutId, String text) {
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
}
