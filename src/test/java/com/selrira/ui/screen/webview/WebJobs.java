package com.selrira.ui.screen.webview;

import android.app.Activity;
import android.content.Intent;

import com.selrira.mpower.app.AppHost;
import com.selrira.ui.api.ast.AstService;
import com.selrira.ui.data.model.KsUserIdentifier;
import com.selrira.ui.screen.navigation.AstNavigationActivity;
import com.selrira.ui.screen.navigation.ScpNavigationActivity;
import com.selrira.ui.utils.navigation.KsNavigatorScreen;
import com.selrira.wrapper.NativeInterface;
import com.selrira.wrapper.events.LoginResultEvent;
import com.selrira.wrapper.events.StatusType;

/** Steps the web part's job tests share: the app started and a user logged in at the core stand-in. */
public final class WebJobs {

    private WebJobs() {
    }

    /** Starts the app and logs alice in with her PIN, as the login screen does. */
    public static Activity startLoggedIn(AppHost host) throws InterruptedException {
        NativeInterface.reset();
        NativeInterface.addUser("demo", "alice", "12345678", "1234");
        Activity first = host.start();
        // the start is done once it shows the login host; a login before would be overtaken by it
        for (int i = 0; i < 20 && !(host.top() instanceof AstNavigationActivity); i++) {
            host.settle();
        }
        boolean[] loggedIn = {false};
        AstService.Companion.getInstance().addServiceObserver((service, event) ->
                loggedIn[0] |= event instanceof LoginResultEvent && ((LoginResultEvent) event).getStatus() == StatusType.OK);
        AstService.Companion.getInstance().sendLoginEvent(new KsUserIdentifier("demo", "alice"), "1234");
        for (int i = 0; i < 100 && !loggedIn[0]; i++) {
            Thread.sleep(50);
        }
        host.settle();
        return host.top() == null ? first : host.top();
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
