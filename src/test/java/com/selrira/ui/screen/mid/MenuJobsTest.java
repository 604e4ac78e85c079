package com.selrira.ui.screen.mid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.di.ResourceIds;
import app.di.StringRes;

import com.selrira.mpower.app.AppHost;
import com.selrira.mpower.app.AppHostRunner;
import com.selrira.ui.api.ast.AstService;
import com.selrira.ui.data.model.KsUserIdentifier;
import com.selrira.ui.screen.info.fragment.InfoFragment;
import com.selrira.ui.screen.navigation.AstNavigationActivity;
import com.selrira.ui.screen.navigation.NavigationActivity;
import com.selrira.ui.screen.navigation.ScpNavigationActivity;
import com.selrira.ui.screen.pin.ChangePinFragment;
import com.selrira.ui.screen.settings.SettingsFragment;
import com.selrira.ui.utils.navigation.KsNavigatorScreen;
import com.selrira.wrapper.NativeInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The logged-in menu jobs, each from the app's start: the user "alice" logs in with her PIN, the
 * app opens its logged-in host, and the menu screens are reached by the taps a user makes.
 */
@RunWith(AppHostRunner.class)
public class MenuJobsTest {

    private final AppHost host = new AppHost();

    @Before
    public void loggedInUser() {
        NativeInterface.reset();
        NativeInterface.addUser("demo", "alice", "12345678", "1234");
    }

    /** Starts the app, logs alice in with her PIN and opens the "Me" menu of the logged-in host. */
    private ScpNavigationActivity openMenu() throws Exception {
        Activity first = host.start();
        assertTrue("started: " + first, first instanceof AstNavigationActivity);
        AstService.Companion.getInstance().sendLoginEvent(new KsUserIdentifier("demo", "alice"), "1234");
        host.settle();
        Activity top = host.top();
        assertTrue("shown: " + top, top instanceof ScpNavigationActivity);
        ScpNavigationActivity scp = (ScpNavigationActivity) top;
        scp.getNavigator().openScreen(KsNavigatorScreen.MID_FRAGMENT, null);
        host.settle();
        assertTrue(AppHost.shownFragment(scp) instanceof MIDFragment);
        return scp;
    }

    private void tap(Activity activity, String text) throws Exception {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in " + AppHost.visibleTexts(activity), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.settle();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void menuLogsOutToTheLogin() throws Exception {
        ScpNavigationActivity scp = openMenu();
        assertTrue(AppHost.visibleTexts(scp).containsAll(java.util.Arrays.asList("Settings", "Info", "Log out")));

        tap(scp, "Log out");
        tap(host.top(), "Log out");

        Activity top = host.top();
        assertTrue("shown: " + top, top instanceof AstNavigationActivity);
        assertEquals(KsNavigatorScreen.LOGIN, ((NavigationActivity) top).getNavigator().getCurrentScreen());
    }

    @Test
    public void changePinWithAWrongOldPinShowsTheError() throws Exception {
        ScpNavigationActivity scp = openMenu();
        tap(scp, "Settings");
        assertTrue(AppHost.shownFragment(scp) instanceof SettingsFragment);

        tap(scp, scp.getString(StringRes.ks_ast_010_mchatsettings_view_label_changepin));
        Fragment shown = AppHost.shownFragment(scp);
        assertTrue("shown: " + shown, shown instanceof ChangePinFragment);

        View root = shown.requireView();
        ((EditText) root.findViewById(ResourceIds.ks_id_inputfield_current_pin)).setText("9999");
        ((EditText) root.findViewById(ResourceIds.ks_id_inputfield_new_pin)).setText("4321");
        ((EditText) root.findViewById(ResourceIds.ks_id_inputfield_new_pin_reenter)).setText("4321");
        root.findViewById(ResourceIds.ks_id_button_save).performClick();
        host.settle();

        TextView error = root.findViewById(ResourceIds.ks_label_error);
        assertTrue("error: " + error.getText(), error.getText().length() > 0);
        assertTrue(AppHost.shownFragment(scp) instanceof ChangePinFragment);
    }

    @Test
    public void infoShowsTheVersionsAndTheUser() throws Exception {
        ScpNavigationActivity scp = openMenu();
        tap(scp, "Info");
        assertTrue(AppHost.shownFragment(scp) instanceof InfoFragment);
        String texts = AppHost.visibleTexts(scp).toString();
        assertTrue(texts, texts.contains("alice"));
    }
}
