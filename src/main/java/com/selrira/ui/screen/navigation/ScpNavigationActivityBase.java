package com.selrira.ui.screen.navigation;

import android.content.Context;

import androidx.lifecycle.m0;

import j.a.c.b;

public abstract class ScpNavigationActivityBase extends NavigationActivity implements b {
    private volatile dagger.hilt.android.internal.managers.a componentManager;

    private final Object componentLock = new Object();

    /**
     * Guards inject(), so the activity is injected at most once however often it runs.
     */
    private boolean injected = false;

    ScpNavigationActivityBase() {
        registerInjectCallback();
    }

    // Injects once a context becomes available to the activity.
    private void registerInjectCallback() {
        D(new androidx.activity.e.b() {
            @Override
            public void a(Context context) {
                ScpNavigationActivityBase.this.inject();
            }
        });
    }

    @Override
    public m0.b P() {
        return j.a.b.d.d.a.a(this, super.P());
    }

    @Override
    public final Object s() {
        return getComponentManager().s();
    }

    public final dagger.hilt.android.internal.managers.a getComponentManager() {
        // Lazy creation with a volatile field and one lock, so concurrent callers end up sharing a
        // single manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Subclasses may override this. Under the lock it runs at most once per instance.
     */
    protected dagger.hilt.android.internal.managers.a createComponentManager() {
        return new dagger.hilt.android.internal.managers.a(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((ScpNavigationInjector) s()).injectActivity(((ScpNavigationActivity) j.a.c.d_2.a(this)));
        }
    }
}
