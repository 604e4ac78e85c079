package com.selrira.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.selrira.mpay.model.cards.CardType;
import com.selrira.mpay.ui.MPayMainFragment;
import com.selrira.mpay.ui.MPaySDK;
import com.selrira.mpay.ui.screens.cardinformation.carddetail.CardDetailFragment;
import com.selrira.mpay.ui.screens.cardlist.SavedCardListFragment;
import com.selrira.mpay.ui.screens.payment.payment3dsecure.Payment3DSecureFragment;
import com.selrira.mpay.ui.screens.payment.paymentrequest.PaymentRequestFragment;
import com.selrira.mpay.ui.screens.status.StatusFragment;
import com.selrira.mpower.app.AppHost;
import com.selrira.mpower.app.AppHostRunner;
import com.selrira.mpower.app.R;
import com.selrira.ui.utils.appconfig.KsAppConfigManager;
import com.selrira.ui.utils.mpay.MPayManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;


import standin.IamProfileServer;
import standin.MPayServer;

/** The wallet from the start with a logged-in user: the card cache built at login, adding a card through 3-D Secure, removing it. */
@RunWith(AppHostRunner.class)
public class MPayWalletTest {

    private final MPayApp app = new MPayApp();

    /** The login builds the card cache (the user's transit card with its balance); the wallet tile lists it, its details its expiry. */
    @Test
    public void walletListsTheTransitCardCachedAtLogin() throws Exception {
        // The IAM's client credentials in the app config go with the authorization request as its basic credentials.
        KsAppConfigManager.Companion.init(new String(Files.readAllBytes(Paths.get("src/main/assets/app_config.json")), StandardCharsets.UTF_8)
                .replace("\"identityAccessManagementInformation\": {",
                        "\"identityAccessManagementInformation\": { \"clientAuthentication\": { \"username\": \"mpay\", \"password\": \"s3cret\" },"));
        Activity scp = app.startLoggedIn();
        app.until(() -> !MPayManager.INSTANCE.getCards().isEmpty());
        IamProfileServer.Received authorize = null;
        for (IamProfileServer.Received r : IamProfileServer.start().received()) {
            if (r.path.endsWith("/authorize")) authorize = r;
        }
        assertEquals("Basic " + Base64.getEncoder().encodeToString("mpay:s3cret".getBytes(StandardCharsets.UTF_8)), authorize.authorization);
        assertTrue("shown: " + AppHost.shownFragment(scp), AppHost.shownFragment(scp) instanceof MPayMainFragment);

        RecyclerView list = openWallet(scp);
        app.until(() -> list.getAdapter().getItemCount() == 1);
        assertTrue("balance read", MPayManager.INSTANCE.getCards().get(0).getDigitalCardBalance() != null);

        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.host.settle();
        Activity sdk = app.host.top();
        assertEquals(sdk.getString(R.string.mpay_expiry_date), text(sdk, R.id.textview_card_detail_istanbul_card_expire_date_label));
        assertTrue(text(sdk, R.id.textview_card_detail_istanbul_card_expire_date).matches("\\d{2}/\\d{2}"));
    }

    /** Add a card: number, expiry and CVV, the bank's 3-D Secure page, the token saved; then the card's details and remove card. */
    @Test
    public void cardAddedThrough3DSecureThenRemoved() throws Exception {
        Activity scp = app.startLoggedIn();
        app.until(() -> !MPayManager.INSTANCE.getCards().isEmpty());
        RecyclerView list = openWallet(scp);
        app.until(() -> list.getAdapter().getItemCount() == 1);
        MPaySDK sdk = (MPaySDK) app.host.top();

        app.addCard(sdk);
        app.until(() -> AppHost.shownFragment(sdk) instanceof StatusFragment);
        assertEquals(sdk.getString(R.string.mpay_add_card_successful), ((android.widget.TextView) sdk.findViewById(R.id.textview_status_title)).getText().toString());
        assertEquals(1, MPayServer.cards.size());
        String token = MPayServer.cards.keySet().iterator().next();
        assertEquals(token, MPayManager.INSTANCE.getNonDigitalCards().get(0).getCardToken());
        // the server's bin info names it a debit card ("DC")
        assertEquals(CardType.Debit, MPayManager.INSTANCE.getNonDigitalCards().get(0).getBinDetails().getCardType());

        app.click(sdk, R.id.button_payment_status_done);
        RecyclerView cards = sdk.findViewById(R.id.recyclerview_saved_card_list);
        app.until(() -> cards.getAdapter().getItemCount() == 2);
        cards.measure(1080, 1920);
        cards.layout(0, 0, 1080, 1920);
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        app.host.settle();
        assertTrue(AppHost.shownFragment(sdk) instanceof CardDetailFragment);
        assertEquals(sdk.getString(R.string.mpay_card_owner_name), text(sdk, R.id.textview_card_detail_credit_card_name_label));
        assertEquals(sdk.getString(R.string.mpay_card_number), text(sdk, R.id.textview_card_detail_credit_card_number_label));
        assertEquals(sdk.getString(R.string.mpay_expiry_date), text(sdk, R.id.textview_card_detail_credit_card_expire_date_label));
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

    /**
     * Top up the transit card from its details: the amount, then the payment request pays it with the saved card
     * (commission asked for), screen lock, the bank's 3-D Secure page; the transit card is loaded.
     */
    @Test
    public void transitCardToppedUpWithSavedCard() throws Exception {
        shadowOf((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        Activity scp = app.startLoggedIn();
        app.until(() -> !MPayManager.INSTANCE.getCards().isEmpty());
        String transit = MPayManager.INSTANCE.findDigitalCard().getCardToken();
        RecyclerView list = openWallet(scp);
        app.until(() -> list.getAdapter().getItemCount() == 1);
        MPaySDK sdk = (MPaySDK) app.host.top();
        app.addCard(sdk);
        app.until(() -> AppHost.shownFragment(sdk) instanceof StatusFragment);
        app.click(sdk, R.id.button_payment_status_done);
        RecyclerView cards = sdk.findViewById(R.id.recyclerview_saved_card_list);
        app.until(() -> cards.getAdapter().getItemCount() == 2);
        cards.measure(1080, 1920);
        cards.layout(0, 0, 1080, 1920);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.host.settle();
        app.click(sdk, ViewIds.constraintlayout_card_detail_istanbul_card_add_money);
        MPayApp.type(sdk, ViewIds.textinputlayout_digital_istanbul_card_add_money_new_balance, "25");
        app.click(sdk, ViewIds.button_digital_istanbul_card_add_money_add);
        assertTrue(AppHost.shownFragment(sdk) instanceof PaymentRequestFragment);
        // The first saved card is chosen (the transit card can't pay its own top-up); paying waits for the commission.
        android.view.View pay = sdk.findViewById(R.id.button_payment_request_pay);
        android.widget.TextView method = sdk.findViewById(R.id.textview_payment_request_payment_method_title);
        app.until(() -> method.getText().toString().contains("Test Bank") && pay.isEnabled());

        app.click(sdk, R.id.button_payment_request_pay);
        app.until(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        app.until(() -> AppHost.shownFragment(sdk) instanceof Payment3DSecureFragment);
        app.confirmOnBankPage(sdk.findViewById(R.id.payment_3d_web_view));
        app.until(() -> AppHost.shownFragment(sdk) instanceof StatusFragment);
        assertEquals(sdk.getString(R.string.mpay_payment_succeded), ((android.widget.TextView) sdk.findViewById(R.id.textview_status_title)).getText().toString());
        assertEquals(Long.valueOf(MPayServer.OPENING_BALANCE + 2500), MPayServer.balances.get(transit));
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    private RecyclerView openWallet(Activity scp) throws InterruptedException {
        app.click(scp, R.id.constraintlayout_mpay_main_item_wallet);
        Activity sdk = app.host.top();
        assertTrue("top: " + sdk, sdk instanceof MPaySDK);
        assertTrue(AppHost.shownFragment(sdk) instanceof SavedCardListFragment);
        RecyclerView list = sdk.findViewById(R.id.recyclerview_saved_card_list);
        return list;
    }
}
