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
import androidx.recyclerview.widget.RecyclerView;

import app.di.ResourceIds;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.selrira.mpower.app.AppApplication;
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
import com.selrira.ui.screen.navigation.ScpNavigationActivity;
import com.selrira.ui.utils.navigation.KsNavigatorScreen;
import com.selrira.wrapper.NativeInterface;
import com.selrira.wrapper.events.LoginResultEvent;
import com.selrira.wrapper.events.StatusType;

import java.io.FileOutputStream;
import java.time.Duration;
import java.io.OutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import standin.IamProfileServer;

/**
 * The profile editor's jobs against the IAM and profile stand-in: viewing from the app's start (PIN log-in,
 * the MID screen's profile row); the others from EditProfileActivity, the activity that row opens, with the
 * user logged in at the core stand-in.
 */
@RunWith(AppHostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class ProfileJobsTest {

    private IamProfileServer server;
    private int seen;
    private Activity activity;
    private ActivityController<EditProfileActivity> controller;

    @Before
    public void aKnownUser() {
        // the core also knows alice's own contact (her name), as the MID screen's profile row shows it
        System.setProperty("native.core.data", "src/test/resources/profile/native_core.json");
        server = IamProfileServer.start();
        server.putUser("alice", "10000000146", "alice demo", "alice@example.com", "5321234567", "Secret123", true);
        seen = server.received().size();
        NativeInterface.reset();
        NativeInterface.addUser("mpower", "alice", "12345678", "135790");
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                SmsRetriever.SEND_PERMISSION);
    }

    @After
    public void defaultCoreData() {
        System.clearProperty("native.core.data");
    }

    /** The app's own way in: MainActivity, the PIN log-in, the MID screen's profile row. */
    private void openFromTheApp() throws Exception {
        AppHost host = new AppHost();
        host.start();
        ((EditText) host.top().findViewById(ResourceIds.ksedittext_login_pin_field)).setText("135790");
        tap(host, host.top().findViewById(ResourceIds.ksbutton_login_login));
        ScpNavigationActivity scp = (ScpNavigationActivity) host.top();
        scp.getNavigator().openScreen(KsNavigatorScreen.MID_FRAGMENT, null);
        host.settle();
        RecyclerView menu = AppHost.shownFragment(scp).requireView().findViewById(ResourceIds.recycler_view_mid);
        until(() -> menu.getChildCount() > 0 && menu.getChildAt(0).hasOnClickListeners());   // the user's row
        tap(host, menu.getChildAt(0));
        activity = host.top();
        assertTrue("shown: " + activity, activity instanceof EditProfileActivity);
        until(() -> text(R.id.text_view_name_surname).length() > 0);
    }

    /** Logs alice in at the core and opens the profile editor, as the MID row's callback does. */
    private void openDirectly() {
        Context context = RuntimeEnvironment.getApplication();
        if (UiMasterController.Companion.get() == null) {
            // as the app's startup initializers do (MasterControllerWrapper, then UiMasterController)
            MasterControllerWrapper.Companion.getInstance(context);
            UiMasterController.Companion.initialize(context, new StartConfig(context));
        }
        boolean[] loggedIn = {false};
        AstService.Companion.getInstance().addServiceObserver((service, event) ->
                loggedIn[0] |= event instanceof LoginResultEvent && ((LoginResultEvent) event).getStatus() == StatusType.OK);
        AstService.Companion.getInstance().sendLoginEvent(new KsUserIdentifier("mpower", "alice"), "135790");
        until(() -> loggedIn[0]);
        controller = Robolectric.buildActivity(EditProfileActivity.class).setup();
        activity = controller.get();
        until(() -> text(R.id.text_view_name_surname).length() > 0);
    }

    private static void tap(AppHost host, View view) throws InterruptedException {
        // the app drops taps less than half a second apart (BaseActivity.isActionAllowed)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        host.settle();
    }

    @Test
    @Config(application = AppApplication.class)
    public void viewProfileFromTheMidRow() throws Exception {
        openFromTheApp();
        assertEquals("Alice demo", text(R.id.text_view_name_surname));
        assertEquals("alice@example.com", text(R.id.text_view_email));
        assertEquals("(532) 123 45 67", text(R.id.text_view_phone_number));
        assertFalse(view(R.id.text_view_email_verified).isShown());
        assertTrue(last("/authorize").cookie.contains("saml_authorization=ey"));
        assertEquals(200, last("/iam/token").status);
        assertEquals("GET", last("/profile/photo").method);
        assertTrue(last("/profile/photo").authorization.startsWith("Bearer "));
    }

    @Test
    public void editAndVerifyEmailBehindTheDeviceCredential() {
        openDirectly();
        click(R.id.button_email_edit);
        until(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        until(() -> shown() instanceof ProfileEMailFragment);
        type(R.id.textinputlayout_profile_e_mail_input_box, "alice.new@example.com");
        // refused once (the server no longer knows the profile's tckn): the dialog gives the change-email-verify code
        server.user("alice").tckn = "10000000999";
        click(R.id.button_change_email);
        until(() -> dialogText().contains(": 911.001.1"));
        dialog().dismiss();
        server.user("alice").tckn = "10000000146";
        click(R.id.button_change_email);
        until(() -> dialogText().contains("alice.new@example.com"));
        assertEquals("{\"tckn\":\"10000000146\",\"email\":\"alice.new@example.com\"}", last("/profile/changeEmailVerify").body);

        assertFalse(server.user("alice").emailVerified);
        assertTrue(server.outbox().contains("alice.new@example.com: Please verify your e-mail address"));

        dialog().findViewById(android.R.id.button1).performClick();   // the user's mail app, then back
        until(() -> peekStarted() != null);
        Intent mail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(mail.getSelector().hasCategory(Intent.CATEGORY_APP_EMAIL));
        shadowOf(activity).receiveResult(mail, Activity.RESULT_OK, null);
        controller.pause().resume();
        until(() -> shown() instanceof ProfileFragment && text(R.id.text_view_email).equals("alice.new@example.com"));
        assertTrue(view(R.id.text_view_email_verified).isShown());
    }

    @Test
    public void changePhoneNumberWithTheSmsCode() throws Exception {
        toTheSmsCode();
        wrongCode("Remaining attempts: 2");

        String sms = server.outbox().get(server.outbox().size() - 1);
        assertTrue(sms.startsWith("+905559876543: "));
        Intent consent = new Intent("com.google.android.gms.auth.api.phone.ACTION_USER_CONSENT");
        activity.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent));
        until(() -> peekStarted() != null);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms.substring(sms.indexOf(':') + 2)));
        until(() -> shown() instanceof ProfileFragment);
        assertEquals("(555) 987 65 43", text(R.id.text_view_phone_number));
        assertEquals("5559876543", server.user("alice").mobile);
    }

    @Test
    public void aThirdWrongSmsCodeLocksThePhoneChange() {
        toTheSmsCode();
        wrongCode("Remaining attempts: 2");
        wrongCode("Remaining attempts: 1");
        wrongCode("Too many attempts. Please try again in 5 minutes.");
        assertFalse(view(R.id.edittext_otp_input).isEnabled());
        assertTrue(server.user("alice").mobile.equals("5321234567"));
    }

    /** Opens the phone screen behind the device credential, enters a new number and confirms it. */
    private void toTheSmsCode() {
        openDirectly();
        click(R.id.button_phone_edit);
        until(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        until(() -> shown() instanceof ProfilePhoneFragment);
        type(R.id.textinputlayout_profile_phone_number_input_box, "5559876543");
        click(R.id.button_change_phone);
        until(() -> dialogText().contains("+90 (555) 987 65 43"));
        dialog().findViewById(android.R.id.button1).performClick();
        until(() -> text(R.id.textview_profile_confirmation_phone_number).equals("(555) 987 65 43"));
        assertEquals("{\"tckn\":\"10000000146\",\"phoneNumber\":\"5559876543\"}", last("/profile/changePhoneNumber").body);
    }

    private void wrongCode(String answer) {
        ((EditText) view(R.id.edittext_otp_input)).setText("000000");
        until(() -> dialogText().contains(answer));
        dialog().dismiss();
    }

    @Test
    public void changePasswordAndTheServersIncorrectPasswordAnswer() {
        openDirectly();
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

    @Test
    public void takeCropUploadViewAndDeletePhoto() throws Exception {
        openDirectly();
        click(R.id.button_profile_photo_edit);
        until(() -> sheet() != null);
        sheet().findViewById(R.id.constraintlayout_bottom_sheet_dialog_profile_take_photo).performClick();
        until(() -> peekStarted() != null);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.RED);
        try (OutputStream out = activity.getContentResolver().openOutputStream(
                (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        until(() -> view(R.id.button_profile_photo_crop_done) != null);
        until(() -> view(R.id.cropimageview_profile_photo_crop_image) instanceof android.widget.ImageView
                && ((android.widget.ImageView) view(R.id.cropimageview_profile_photo_crop_image)).getDrawable() != null);
        click(R.id.button_profile_photo_crop_done);
        until(() -> shown() instanceof ProfileFragment && !server.user("alice").photo.isEmpty());
        byte[] jpeg = Base64.decode(server.user("alice").photo, Base64.DEFAULT);
        Bitmap uploaded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertTrue(jpeg.length <= 25_600 && uploaded.getWidth() == uploaded.getHeight());

        click(R.id.ksnameinitialsimageview_profile_photo);
        until(() -> shown() instanceof ProfilePhotoFragment && view(R.id.imageview_profile_photo_image).isShown());
        shadowOf(activity).clickMenuItem(R.id.profile_photo_menu_edit);
        until(() -> sheet() != null);
        sheet().findViewById(R.id.constraintlayout_bottom_sheet_dialog_profile_delete_photo).performClick();
        until(() -> dialogText().contains("delete your profile photo"));
        dialog().findViewById(android.R.id.button2).performClick();
        until(() -> shown() instanceof ProfileFragment && server.user("alice").photo.isEmpty());
        assertEquals("DELETE", last("/profile/photo/10000000146").method);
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
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; shown: " + shown() + "; screen: " + (activity == null ? "" : AppHost.visibleTexts(activity))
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
            if (r.path.endsWith(path)) found = r;
        }
        assertNotNull("nothing received at " + path, found);
        return found;
    }
}
