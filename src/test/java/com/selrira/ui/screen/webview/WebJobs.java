package com.selrira.ui.screen.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.di.ResourceIds;

import com.selrira.mpower.app.AppHost;
import com.selrira.ui.api.ast.AstService;
import com.selrira.ui.data.model.KsUserIdentifier;
import com.selrira.ui.screen.navigation.AstNavigationActivity;
import com.selrira.ui.screen.navigation.ScpNavigationActivity;
import com.selrira.ui.utils.navigation.KsNavigatorScreen;
import com.selrira.wrapper.NativeInterface;
import com.selrira.wrapper.events.LoginResultEvent;
import com.selrira.wrapper.events.StatusType;

import java.time.Duration;

/** Steps the web part's job tests share: the app started and a user logged in at the core stand-in. */
public final class WebJobs {

    private WebJobs() {
    }

    /** Starts the app and logs alice in with her PIN, as the login screen does. */
    public static Activity startLoggedIn(AppHost host) throws InterruptedException {
        NativeInterface.reset();
        NativeInterface.addUser("mpower", "alice", "12345678", "1234");
        Activity first = host.start();
        // the start is done once it shows the login host; a login before would be overtaken by it
        for (int i = 0; i < 20 && !(host.top() instanceof AstNavigationActivity); i++) {
            host.settle();
        }
        boolean[] loggedIn = {false};
        AstService.Companion.getInstance().addServiceObserver((service, event) ->
                loggedIn[0] |= event instanceof LoginResultEvent && ((LoginResultEvent) event).getStatus() == StatusType.OK);
        AstService.Companion.getInstance().sendLoginEvent(new KsUserIdentifier("mpower", "alice"), "1234");
        for (int i = 0; i < 100 && !loggedIn[0]; i++) {
            Thread.sleep(50);
        }
        host.settle();
        return host.top() == null ? first : host.top();
    }

    /** Starts the app and logs in the known user with PIN 135790 on the login screen, as a person does. */
    public static Activity logIn(AppHost host) throws InterruptedException {
        host.start();
        ((EditText) host.top().findViewById(ResourceIds.ksedittext_login_pin_field)).setText("135790");
        tap(host, host.top().findViewById(ResourceIds.ksbutton_login_login));
        return host.top();
    }

    /** Taps a view the way a person does: a while after the last tap (the app drops faster ones), then lets the app settle. */
    public static void tap(AppHost host, android.view.View view) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        host.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.settle();
    }

    /** The first view of the given type under the view, itself included. */
    public static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown text view under the view with the given text. */
    public static android.widget.TextView findText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown() && text.contentEquals(((android.widget.TextView) view).getText())) {
            return (android.widget.TextView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.TextView found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the logged-in host at the given screen, as InitialScreenManager starts it. */
    public static Activity openScp(AppHost host, Activity from, KsNavigatorScreen screen) throws InterruptedException {
        Intent intent = new Intent(from, ScpNavigationActivity.class);
        intent.putExtra("NAVIGATOR_ARG_START_DESTINATION", screen.getResId());
        from.startActivity(intent);
        host.settle();
        return host.top();
    }
}
