package com.selrira.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.google.android.material.textfield.TextInputLayout;
import com.selrira.mpay.ui.MPaySDK;
import com.selrira.mpay.ui.screens.addcard.addcard.AddCardStep2Fragment;
import com.selrira.mpay.ui.screens.addcard.addcard.AddCardStep3Fragment;
import com.selrira.mpay.util.MPayConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Add a card, steps 1 and 2, from the wallet (MPaySDK.open with type 3): a wrong number, expiry or
 * security code is refused on the field, right ones go on to the verification step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MPayAddCardTest {

    @Test
    public void wrongValuesAreRefusedRightOnesGoOn() {
        MPayConfigManager.Companion.initialize(RuntimeEnvironment.getApplication());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MPaySDK.Companion.open(host, 3, null);
        Intent open = shadowOf(host).getNextStartedActivity();
        MPaySDK sdk = Robolectric.buildActivity(MPaySDK.class, open).setup().get();
        // What the add button does once the wallet has a free slot.
        Navigation.findNavController(sdk, ViewIds.nav_host_fragment).navigate(ViewIds.action_cardListFragment_to_mpay_card_add_nav_graph);
        idle();

        TextInputLayout name = sdk.findViewById(ViewIds.textinputlayout_add_card_step_1_name);
        TextInputLayout number = sdk.findViewById(ViewIds.textinputlayout_add_card_step_1_card_number);
        name.getEditText().setText("Ada Lovelace");
        number.getEditText().setText("4111111111111112");
        assertEquals("4111 1111 1111 1112", number.getEditText().getText().toString());
        sdk.findViewById(ViewIds.button_add_card_step_1_next).performClick();
        idle();
        assertEquals(sdk.getString(R.string.mpay_error_cardNumberIsNotValid), number.getError().toString());
        number.getEditText().setText("4111111111111111");
        sdk.findViewById(ViewIds.button_add_card_step_1_next).performClick();
        idle();
        assertTrue(shown(sdk) instanceof AddCardStep2Fragment);

        TextInputLayout expiry = sdk.findViewById(ViewIds.textinputlayout_add_card_step_2_card_expiration_date);
        TextInputLayout cvv = sdk.findViewById(ViewIds.textinputlayout_add_card_step_2_card_security_code);
        expiry.getEditText().setText("1399");
        cvv.getEditText().setText("12");
        sdk.findViewById(ViewIds.button_add_card_step_2_next).performClick();
        idle();
        assertEquals(sdk.getString(R.string.mpay_error_expirationDateIsNotValid), expiry.getError().toString());
        assertEquals(sdk.getString(R.string.mpay_error_cvvInvalid), cvv.getError().toString());
        // Step 2's own check: the year within the next 20 (99 is past that), the month not past.
        String nextYear = String.format("%02d", (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1) % 100);
        expiry.getEditText().setText("12" + nextYear);
        cvv.getEditText().setText("123");
        assertNull(expiry.getError());
        sdk.findViewById(ViewIds.button_add_card_step_2_next).performClick();
        idle();
        Fragment step3 = shown(sdk);
        assertTrue(step3 instanceof AddCardStep3Fragment);
        assertEquals("4111 1111 1111 1111", step3.requireArguments().getString("cardNumber"));
        assertEquals("12/" + nextYear, step3.requireArguments().getString("cardExpirationDate"));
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
