package com.selrira.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.card.adapter.CardAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.selrira.mpay.model.cards.CardType;
import com.selrira.mpay.ui.MPaySDK;
import com.selrira.mpay.ui.screens.latesttransactions.LatestTransactionsFragment;
import com.selrira.mpay.ui.screens.payment.payment3dsecure.Payment3DSecureFragment;
import com.selrira.mpay.ui.screens.payment.paymentnfc.PaymentNfcFragment;
import com.selrira.mpay.ui.screens.payment.paymentrequest.PaymentRequestFragment;
import com.selrira.mpay.ui.screens.payment.paymentqr.PaymentQrFragment;
import com.selrira.mpay.ui.screens.status.StatusFragment;
import com.selrira.mpower.app.AppHost;
import com.selrira.mpower.app.AppHostRunner;
import com.selrira.mpower.app.R;
import com.selrira.ui.utils.mpay.MPayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import standin.MPayServer;

/** Payments from the start with a logged-in user, and the latest transactions that list them. */
@RunWith(AppHostRunner.class)
public class MPayPaymentsTest {

    private final MPayApp app = new MPayApp();

    /**
     * After a service's payment request (cancelled), pay by QR with the transit card: charged at once, the status
     * shows; the latest transactions list the payment under its day, in their tabs, and a search for the service's
     * name finds it.
     */
    @Test
    public void qrPaymentIsListedInLatestTransactions() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Activity scp = app.startLoggedIn();
        app.until(() -> !MPayManager.INSTANCE.getCards().isEmpty());
        MPayServer.requestPayment("transit-card-service", "transit-provider|transit-service", 1250, "TRY");
        app.until(() -> app.host.top() instanceof MPaySDK && AppHost.shownFragment(app.host.top()) instanceof PaymentRequestFragment);
        MPaySDK request = (MPaySDK) app.host.top();
        request.getOnBackPressedDispatcher().onBackPressed();
        app.until(request::isFinishing);

        app.click(scp, R.id.constraintlayout_mpay_main_item_qr_payment);
        MPaySDK sdk = (MPaySDK) app.host.top();
        PaymentQrFragment qr = (PaymentQrFragment) AppHost.shownFragment(sdk);
        Field token = PaymentQrFragment.class.getDeclaredField("cardToken");
        token.setAccessible(true);
        app.until(() -> get(token, qr) != null);
        // The camera is a device: the scanner's result is handed to the callback the screen registered.
        BarcodeView view = ((DecoratedBarcodeView) sdk.findViewById(R.id.mpay_id_barcode_scanner)).getBarcodeView();
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        String code = "PR00001250" + "0".repeat(24) + "CN";
        ((BarcodeCallback) callback.get(view)).barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        app.until(() -> AppHost.shownFragment(sdk) instanceof StatusFragment);
        assertEquals(sdk.getString(R.string.mpay_payment_succeded),
                ((TextView) sdk.findViewById(R.id.textview_status_title)).getText().toString());

        sdk.finish();
        app.host.settle();
        app.click(scp, R.id.constraintlayout_mpay_main_item_latest_transactions);
        MPaySDK history = (MPaySDK) app.host.top();
        assertTrue(AppHost.shownFragment(history) instanceof LatestTransactionsFragment);
        RecyclerView list = history.findViewById(R.id.recyclerview_latest_transactions_list);
        app.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        TabLayout tabs = history.findViewById(R.id.latestTransactionsTabLayout);
        assertEquals(history.getString(R.string.mpay_transactions_in), String.valueOf(tabs.getTabAt(1).getText()));
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        String day = ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString();
        assertTrue(day, day.matches("\\d{2} \\S+ \\d{4}"));

        Toolbar toolbar = history.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("transit", false);
        app.until(() -> list.getAdapter().getItemCount() == 1);
    }

    /** A payment request paid with the digital transit card, the screen's first choice: its balance drops by the amount asked. */
    @Test
    public void paymentRequestPaidWithTransitCard() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        app.startLoggedIn();
        app.until(() -> !MPayManager.INSTANCE.getCards().isEmpty());
        String transit = MPayManager.INSTANCE.findDigitalCard().getCardToken();
        MPayServer.requestPayment("transit-card-service", "transit-provider|transit-service", 1250, "TRY");
        app.until(() -> app.host.top() instanceof MPaySDK && AppHost.shownFragment(app.host.top()) instanceof PaymentRequestFragment);
        MPaySDK sdk = (MPaySDK) app.host.top();
        TextView method = sdk.findViewById(R.id.textview_payment_request_payment_method_title);
        app.until(() -> sdk.getString(R.string.mpay_digital_istanbul_card).contentEquals(method.getText()));

        app.click(sdk, R.id.button_payment_request_pay);
        app.until(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        app.until(() -> AppHost.shownFragment(sdk) instanceof StatusFragment);
        assertEquals(sdk.getString(R.string.mpay_payment_succeded),
                ((TextView) sdk.findViewById(R.id.textview_status_title)).getText().toString());
        assertEquals(Long.valueOf(MPayServer.OPENING_BALANCE - 1250), MPayServer.balances.get(transit));
    }

    /**
     * A payment request from the transit card service opens the payment screen with the transit card (no card used
     * yet); the user picks the saved card in the sheet, confirms with the screen lock and passes the bank's 3-D Secure
     * page; the server records the payment, the app shows the status.
     */
    @Test
    public void paymentRequestPaidWithSavedCard() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        Activity scp = app.startLoggedIn();
        app.until(() -> !MPayManager.INSTANCE.getCards().isEmpty());
        app.click(scp, R.id.constraintlayout_mpay_main_item_wallet);
        MPaySDK wallet = (MPaySDK) app.host.top();
        app.addCard(wallet);
        app.until(() -> AppHost.shownFragment(wallet) instanceof StatusFragment);
        String token = MPayServer.cards.keySet().iterator().next();
        wallet.finish();
        app.host.settle();

        String tx = MPayServer.requestPayment("transit-card-service", "transit-provider|transit-service", 1250, "TRY");
        app.until(() -> app.host.top() instanceof MPaySDK && AppHost.shownFragment(app.host.top()) instanceof PaymentRequestFragment);
        MPaySDK sdk = (MPaySDK) app.host.top();
        TextView method = sdk.findViewById(R.id.textview_payment_request_payment_method_title);
        app.until(() -> sdk.getString(R.string.mpay_digital_istanbul_card).contentEquals(method.getText()));

        app.click(sdk, R.id.linearmultistateview_payment_request_payment_method_container);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView cards = sheet.findViewById(R.id.recyclerview_card_list_saved_cards);
        CardAdapter adapter = (CardAdapter) cards.getAdapter();
        app.until(() -> adapter.getItemCount() > 0);
        int saved = 0;
        while (!token.equals(adapter.getCard(saved).getCardToken())) saved++;
        cards.measure(1080, 1920);
        cards.layout(0, 0, 1080, 1920);
        cards.findViewHolderForAdapterPosition(saved).itemView.performClick();
        app.host.settle();
        assertTrue(method.getText().toString().contains("Test Bank"));

        app.click(sdk, R.id.button_payment_request_pay);
        app.until(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        app.until(() -> AppHost.shownFragment(sdk) instanceof Payment3DSecureFragment);
        app.confirmOnBankPage(sdk.findViewById(R.id.payment_3d_web_view));
        app.until(() -> AppHost.shownFragment(sdk) instanceof StatusFragment);
        assertEquals(sdk.getString(R.string.mpay_payment_succeded),
                ((TextView) sdk.findViewById(R.id.textview_status_title)).getText().toString());
        assertEquals("finished", MPayServer.payments.get(tx).status);
        assertEquals(1250, MPayServer.payments.get(tx).amount);
    }

    /** Back on the payment request cancels it: the payment screens close and the server records the cancellation. */
    @Test
    public void paymentRequestCancelledWithBack() throws Exception {
        app.startLoggedIn();
        app.until(() -> !MPayManager.INSTANCE.getCards().isEmpty());
        String tx = MPayServer.requestPayment("transit-card-service", "transit-provider|transit-service", 1250, "TRY");
        app.until(() -> app.host.top() instanceof MPaySDK && AppHost.shownFragment(app.host.top()) instanceof PaymentRequestFragment);
        MPaySDK sdk = (MPaySDK) app.host.top();
        sdk.getOnBackPressedDispatcher().onBackPressed();
        app.until(() -> sdk.isFinishing() && "cancelled".equals(MPayServer.payments.get(tx).status));
    }

    /**
     * A payment request paid with the physical transit card over NFC: the card is picked in the sheet, the phone
     * finds it (the tag handed in as Android does), the payment back end reads its balance and takes the amount
     * through the WebSocket relay; the server records the payment, the app shows the status.
     */
    @Test
    @Config(shadows = TransitCard.class)
    public void paymentRequestPaidWithPhysicalCardOverNfc() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
        Activity scp = app.startLoggedIn();
        app.until(() -> !MPayManager.INSTANCE.getCards().isEmpty());

        String tx = MPayServer.requestPayment("transit-card-service", "transit-provider|transit-service", 1250, "TRY");
        app.until(() -> app.host.top() instanceof MPaySDK && AppHost.shownFragment(app.host.top()) instanceof PaymentRequestFragment);
        MPaySDK sdk = (MPaySDK) app.host.top();
        TextView method = sdk.findViewById(R.id.textview_payment_request_payment_method_title);
        app.until(() -> method.getText().length() > 0);
        app.click(sdk, R.id.linearmultistateview_payment_request_payment_method_container);
        RecyclerView cards = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_card_list_saved_cards);
        CardAdapter adapter = (CardAdapter) cards.getAdapter();
        app.until(() -> adapter.getItemCount() > 0);
        int physical = 0;
        while (!CardType.IstanbulCard.getType().equals(adapter.getCard(physical).getBinDetails().getCardTypeString())) physical++;
        cards.measure(1080, 1920);
        cards.layout(0, 0, 1080, 1920);
        cards.findViewHolderForAdapterPosition(physical).itemView.performClick();
        app.click(sdk, R.id.button_payment_request_pay);
        app.until(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        app.until(() -> AppHost.shownFragment(sdk) instanceof PaymentNfcFragment);

        Tag tag = (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class, long.class)
                .invoke(null, new byte[] {4, 1, 2, 3}, new int[] {TagTechnology.ISO_DEP}, new Bundle[] {new Bundle()}, 0L);
        Method newIntent = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
        newIntent.setAccessible(true);
        newIntent.invoke(sdk, new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        app.until(() -> AppHost.shownFragment(sdk) instanceof StatusFragment);
        assertEquals(sdk.getString(R.string.mpay_payment_succeded),
                ((TextView) sdk.findViewById(R.id.textview_status_title)).getText().toString());
        assertEquals("finished", MPayServer.payments.get(tx).status);
        assertEquals(1250, MPayServer.payments.get(tx).amount);
        assertEquals(5000 - 1250, TransitCard.balance);
    }

    /** The physical transit card held to the phone: it answers the relay's balance and debit commands (kuruş). */
    @Implements(IsoDep.class)
    public static class TransitCard extends ShadowIsoDep {
        static long balance = 5000;

        @Implementation
        protected byte[] transceive(byte[] command) {
            if (command[1] == MPayServer.DEBIT[1]) {
                balance -= ByteBuffer.wrap(command, MPayServer.DEBIT.length, 4).getInt();
            }
            return ByteBuffer.allocate(6).putInt((int) balance).put((byte) 0x90).put((byte) 0).array();
        }
    }

    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
