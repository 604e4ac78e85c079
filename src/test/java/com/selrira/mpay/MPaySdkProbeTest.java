package com.selrira.mpay;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.selrira.mpay.ui.MPaySDK;
import com.selrira.mpay.util.MPayConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MPaySdkProbeTest {
    @Test
    public void opens() {
        MPayConfigManager.Companion.initialize(RuntimeEnvironment.getApplication());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MPaySDK.Companion.open(host, 3, null);
        Intent next = shadowOf(host).getNextStartedActivity();
        MPaySDK sdk = Robolectric.buildActivity(MPaySDK.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(sdk);
        System.out.println("FRAGMENTS " + sdk.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getFragments());
    }
}
