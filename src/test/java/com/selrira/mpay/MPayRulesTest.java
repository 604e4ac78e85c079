package com.selrira.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.selrira.mpay.ui.screens.payment.paymentqr.PaymentQrFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.Calendar;

import app.mpay.CardNumberFormatter;
import app.mpay.CardValidator;
import app.mpay.CvvFormatter;
import app.mpay.ExpiryDateFormatter;

/** The card, expiry, security code and QR code rules that the add card and QR screens apply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MPayRulesTest {

    private static final CardValidator.Companion CARD = CardValidator.Companion;

    @Test
    public void cardNumber() {
        assertTrue(CARD.isValidCardNumber("4111 1111 1111 1111"));
        assertTrue(CARD.isValidCardNumber("5500000000000004"));
        assertFalse("checksum", CARD.isValidCardNumber("4111111111111112"));
        assertFalse("15 digits", CARD.isValidCardNumber("411111111111111"));
        assertFalse("17 digits", CARD.isValidCardNumber("41111111111111111"));
        assertFalse("letters", CARD.isValidCardNumber("4111a11111111111"));
        assertFalse("all zeros", CARD.isValidCardNumber("0000 0000 0000 0000"));
    }

    @Test
    public void expiryAndSecurityCode() {
        String thisYear = String.format("%02d", Calendar.getInstance().get(Calendar.YEAR) % 100);
        String lastYear = String.format("%02d", (Calendar.getInstance().get(Calendar.YEAR) - 1) % 100);
        assertTrue(CARD.isValidExpiryDate("12/" + thisYear));
        assertFalse("past year", CARD.isValidExpiryDate("12/" + lastYear));
        // Last month has expired (in January, last year's January); this month has not.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        assertFalse("past month", CARD.isValidExpiryDate(String.format("%02d/%s", Math.max(1, month - 1), month > 1 ? thisYear : lastYear)));
        assertTrue("this month", CARD.isValidExpiryDate(String.format("%02d/%s", month, thisYear)));
        assertFalse("month 13", CARD.isValidExpiryDate("13/" + thisYear));
        assertFalse("month 0", CARD.isValidExpiryDate("00/" + thisYear));
        assertFalse("no slash", CARD.isValidExpiryDate("12" + thisYear));
        assertTrue(CARD.isValidCvv("123"));
        assertTrue(CARD.isValidCvv("1234"));
        assertFalse(CARD.isValidCvv("12"));
        assertFalse(CARD.isValidCvv("12345"));
        assertFalse(CARD.isValidCvv("12a"));
    }

    @Test
    public void formattersAsTheUserTypes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        assertEquals("1234 5678 9012 3456", typed(activity, "1234567890123456", 0));
        assertEquals("12/25", typed(activity, "1225", 1));
        assertEquals("1234", typed(activity, "12a345", 2));
    }

    private static String typed(Activity activity, String text, int which) {
        TextInputLayout layout = new TextInputLayout(activity);
        EditText edit = new EditText(activity);
        layout.addView(edit);
        edit.addTextChangedListener(which == 0 ? new CardNumberFormatter(layout)
                : which == 1 ? new ExpiryDateFormatter(layout) : new CvvFormatter(layout));
        edit.setText(text);
        return edit.getText().toString();
    }

    @Test
    public void qrCode() throws Exception {
        Method valid = PaymentQrFragment.class.getDeclaredMethod("isValidQrCode", String.class);
        valid.setAccessible(true);
        PaymentQrFragment fragment = new PaymentQrFragment();
        String body = "00002500ABCDEFGHIJKLMNOPQRSTUVWX";
        assertTrue((Boolean) valid.invoke(fragment, "PR" + body + "CN"));
        assertFalse("prefix", (Boolean) valid.invoke(fragment, "QR" + body + "CN"));
        assertFalse("suffix", (Boolean) valid.invoke(fragment, "PR" + body + "CX"));
        assertFalse("length", (Boolean) valid.invoke(fragment, "PR" + body + "XCN"));
    }
}
