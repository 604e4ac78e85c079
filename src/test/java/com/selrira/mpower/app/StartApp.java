package com.selrira.mpower.app;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README, "Start"): starts the app under Robolectric with the stubs/
 * stand-ins, prints the activity and screen that show with their texts, and saves the window as
 * target/start-screen.png. Not a test: run it with mvn -B test -Dtest=StartApp.
 */
@RunWith(AppHostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = new AppHost().start();
        if (activity == null) {
            System.out.println("START: no activity is showing");
            return;
        }
        Fragment fragment = AppHost.shownFragment(activity);
        System.out.println("START: activity " + activity.getClass().getName());
        System.out.println("START: screen " + (fragment == null ? "(none)" : fragment.getClass().getName()));
        for (String text : AppHost.visibleTexts(activity)) {
            System.out.println("START: text \"" + text + "\"");
        }
        File png = new File("target/start-screen.png");
        AppHost.screenshot(activity, png);
        System.out.println("START: window saved to " + png.getPath());
    }
}
