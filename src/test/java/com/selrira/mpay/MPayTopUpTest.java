package com.selrira.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.selrira.mpay.model.cards.BinDetails;
import com.selrira.mpay.model.cards.CardPropertyItem;
import com.selrira.mpay.ui.MPaySDK;
import com.selrira.mpay.ui.screens.digitalistanbulcard.addmoney.DigitalIstanbulCardAddMoneyFragment;
import com.selrira.mpay.ui.screens.payment.paymentrequest.PaymentRequestFragment;
import com.selrira.mpay.util.MPayConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Top up the transit card: the wallet (MPaySDK.open with type 3, as the wallet tile opens it) shows
 * the card's details, add money takes 10 to 200 TL and hands the amount on times 100.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MPayTopUpTest {

    @Test
    public void amountBetween10And200IsSentTimes100() {
        MPayConfigManager.Companion.initialize(RuntimeEnvironment.getApplication());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MPaySDK.Companion.open(host, 3, null);
        Intent open = shadowOf(host).getNextStartedActivity();
        MPaySDK sdk = Robolectric.buildActivity(MPaySDK.class, open).setup().get();
        NavController nav = Navigation.findNavController(sdk, ViewIds.nav_host_fragment);

        // The row a tap on the transit card opens (the list's click hands on the card).
        BinDetails transit = new BinDetails("", false, "digital_istanbul_card", "", "", "Transit", "", "", false, false);
        CardPropertyItem card = new CardPropertyItem("Transit", "", "", "12", "2030", "card-token", 4250.0, transit);
        Bundle args = new Bundle();
        args.putParcelable("cardDetail", card);
        nav.navigate(ViewIds.action_cardListFragment_to_mpay_card_detail_nav_graph, args);
        idle();
        sdk.findViewById(ViewIds.constraintlayout_card_detail_istanbul_card_add_money).performClick();
        idle();
        assertTrue(shown(sdk) instanceof DigitalIstanbulCardAddMoneyFragment);

        EditText amount = ((com.google.android.material.textfield.TextInputLayout)
                sdk.findViewById(ViewIds.textinputlayout_digital_istanbul_card_add_money_new_balance)).getEditText();
        TextView add = sdk.findViewById(ViewIds.button_digital_istanbul_card_add_money_add);
        TextView info = sdk.findViewById(ViewIds.textview_digital_istanbul_card_add_money_current_balance);
        amount.setText("9");
        assertFalse(add.isEnabled());
        assertEquals(sdk.getString(R.string.mpay_error_topup_amount_must_not_be_less_then_10_turkish_lira), info.getText().toString());
        amount.setText("201");
        assertFalse(add.isEnabled());
        amount.setText("025");
        assertEquals("leading zero dropped", "25", amount.getText().toString());
        assertTrue(add.isEnabled());
        assertTrue(info.getText().toString().contains("67.50"));

        add.performClick();
        idle();
        Fragment request = shown(sdk);
        assertTrue(request instanceof PaymentRequestFragment);
        assertEquals(2500, request.requireArguments().getInt("amount"));
        assertEquals("card-token", request.requireArguments().getString("digitalCardNumber"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(MPaySDK sdk) {
        Fragment host = sdk.getSupportFragmentManager().getPrimaryNavigationFragment();
        java.util.List<Fragment> shown = host.getChildFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }
}
