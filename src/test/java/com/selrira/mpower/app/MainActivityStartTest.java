package com.selrira.mpower.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrira.ui.screen.navigation.AstNavigationActivity;
import com.selrira.ui.utils.navigation.KsNavigatorScreen;
import com.selrira.wrapper.NativeInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start job: launching the app routes through MainActivity to the login host, which opens
 * the activation when the core knows no activated user and the login when it knows one.
 */
@RunWith(AppHostRunner.class)
public class MainActivityStartTest {

    @Before
    public void freshCore() {
        NativeInterface.reset();
    }

    @Test
    public void withoutActivatedUserTheActivationOpens() throws Exception {
        Activity top = new AppHost().start();

        assertTrue("shown: " + top, top instanceof AstNavigationActivity);
        assertEquals(KsNavigatorScreen.ACTIVATION,
                ((AstNavigationActivity) top).getNavigator().getCurrentScreen());
    }

    @Test
    public void withActivatedUserTheLoginOpens() throws Exception {
        NativeInterface.addUser("mpower", "alice", "12345678", "1234");

        Activity top = new AppHost().start();

        assertTrue("shown: " + top, top instanceof AstNavigationActivity);
        assertEquals(KsNavigatorScreen.LOGIN,
                ((AstNavigationActivity) top).getNavigator().getCurrentScreen());
    }
}
