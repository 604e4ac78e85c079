package com.selrira.mprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.selrira.mpower.app.AppHost;
import com.selrira.mpower.app.AppHostRunner;
import com.selrira.mpower.app.R;
import com.selrira.mprofile.ui.ProfileChangePasswordFragment;
import com.selrira.mprofile.ui.ProfileEMailFragment;
import com.selrira.mprofile.ui.ProfileFragment;
import com.selrira.mprofile.ui.ProfilePhoneFragment;
import com.selrira.mprofile.ui.photo.ProfilePhotoFragment;
import com.selrira.ui.api.StartConfig;
import com.selrira.ui.api.ast.AstService;
import com.selrira.ui.api.mc.UiMasterController;
import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper;
import com.selrira.ui.data.model.KsUserIdentifier;
import com.selrira.wrapper.NativeInterface;
import com.selrira.wrapper.events.LoginResultEvent;
import com.selrira.wrapper.events.StatusType;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import standin.IamProfileServer;

/**
 * The profile editor's jobs, each from EditProfileActivity (the activity the app opens for the MID
 * profile row) with a user logged in at the core stand-in, against the IAM and profile stand-in.
 */
@RunWith(AppHostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class ProfileJobsTest {

    private IamProfileServer server;
    private int seen;
    private Activity activity;

    @Before
    public void loggedIn() throws Exception {
        server = IamProfileServer.start();
        server.putUser("alice", "10000000146", "alice demo", "alice@example.com", "5321234567", "Secret123", true);
        seen = server.received().size();
        NativeInterface.reset();
        Context context = RuntimeEnvironment.getApplication();
        if (UiMasterController.Companion.get() == null) {
            // as the app's startup initializers do (MasterControllerWrapper, then UiMasterController)
            MasterControllerWrapper.Companion.getInstance(context);
            UiMasterController.Companion.initialize(context, new StartConfig(context));
        }
        NativeInterface.addUser("demo", "alice", "12345678", "1234");
        boolean[] loggedIn = {false};
        AstService.Companion.getInstance().addServiceObserver((service, event) ->
                loggedIn[0] |= event instanceof LoginResultEvent && ((LoginResultEvent) event).getStatus() == StatusType.OK);
        AstService.Companion.getInstance().sendLoginEvent(new KsUserIdentifier("demo", "alice"), "1234");
        until(() -> loggedIn[0]);
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                SmsRetriever.SEND_PERMISSION);
        activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        until(() -> text(R.id.text_view_name_surname).length() > 0);
    }

    @Test
    public void viewProfile() {
        assertEquals("Alice demo", text(R.id.text_view_name_surname));
        assertEquals("alice@example.com", text(R.id.text_view_email));
        assertEquals("(532) 123 45 67", text(R.id.text_view_phone_number));
        assertFalse(view(R.id.text_view_email_verified).isShown());
        List<IamProfileServer.Received> got = received();
        assertTrue(got.get(0).path.endsWith("/authorize") && got.get(0).cookie.contains("saml_authorization=ey"));
        assertEquals("/iam/token", got.get(1).path);
        assertEquals("GET /profile/photo", got.get(2).method + " " + got.get(2).path);
        assertTrue(got.get(2).authorization.startsWith("Bearer "));
    }

    @Test
    public void changePasswordAndTheServersIncorrectPasswordAnswer() {
        click(R.id.constraintlayout_change_password);
        until(() -> shown() instanceof ProfileChangePasswordFragment);
        passwords("Wrong1234", "Better456", "Better456");
        until(() -> dialogText().contains("The current password you entered is incorrect."));
        assertTrue(last("/profile/changePassword").body.contains("\"oldPassword\":\"Wrong1234\""));
        dialog().dismiss();

        passwords("Secret123", "Better456", "Better456");
        until(() -> shown() instanceof ProfileFragment);
        assertEquals("Better456", server.user("alice").password);
    }

    // ---------------------------------------------------------------- helpers

    private void passwords(String current, String next, String again) {
        type(R.id.textinputlayout_profile_change_password_current, current);
        type(R.id.textinputlayout_profile_change_password_new, next);
        type(R.id.textinputlayout_profile_change_password_verify, again);
        click(R.id.button_profile_change_password_change_button);
    }

    /** Runs the app, background work included, until the condition holds (at most 15 s). */
    private void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; screen: " + (activity == null ? "" : AppHost.visibleTexts(activity))
                    + "; dialog: " + dialogText() + "; server got: " + received());
        }
    }

    private Fragment shown() {
        return AppHost.shownFragment(activity);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        View v = view(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    private void click(int id) {
        view(id).performClick();
    }

    private void type(int layout, String value) {
        EditText field = ((TextInputLayout) view(layout)).getEditText();
        field.setText(value);
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private String dialogText() {
        Dialog d = dialog();
        if (d == null || !d.isShowing()) return "";
        TextView message = d.findViewById(android.R.id.message);
        TextView title = d.findViewById(androidx.appcompat.R.id.alertTitle);
        return (title == null ? "" : title.getText() + "\n") + (message == null ? "" : message.getText());
    }

    private Dialog sheet() {
        Dialog d = dialog();
        return d != null && d.isShowing() && d.findViewById(R.id.constraintlayout_bottom_sheet_dialog_profile_take_photo) != null ? d : null;
    }

    private Intent peekStarted() {
        return shadowOf(activity).peekNextStartedActivityForResult() == null
                ? null : shadowOf(activity).peekNextStartedActivityForResult().intent;
    }

    private List<IamProfileServer.Received> received() {
        List<IamProfileServer.Received> all = server.received();
        return all.subList(seen, all.size());
    }

    private IamProfileServer.Received last(String path) {
        IamProfileServer.Received found = null;
        for (IamProfileServer.Received r : received()) {
            if (r.path.equals(path)) found = r;
        }
        assertNotNull("nothing received at " + path, found);
        return found;
    }
}
