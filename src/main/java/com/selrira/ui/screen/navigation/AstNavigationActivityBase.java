package com.selrira.ui.screen.navigation;

import android.content.Context;

import androidx.lifecycle.m0;

import j.a.c.b;

public abstract class AstNavigationActivityBase extends NavigationActivity implements b {
    private volatile dagger.hilt.android.internal.managers.a componentManager;

    private final Object componentLock = new Object();

    /**
     * Set before injecting, so repeated callbacks or calls inject this activity only once.
     */
    private boolean injected = false;

    AstNavigationActivityBase() {
        registerInjectCallback();
    }

    // Injects once a context becomes available to the activity.
    private void registerInjectCallback() {
        D(new androidx.activity.e.b() {
            @Override
            public void a(Context context) {
                AstNavigationActivityBase.this.inject();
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
        // Double-checked creation. The field is volatile, so a thread that sees it non-null sees a
        // fully built manager.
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
     * Overridable factory. getComponentManager calls it at most once per instance, under the lock.
     */
    protected dagger.hilt.android.internal.managers.a createComponentManager() {
        return new dagger.hilt.android.internal.managers.a(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((AstNavigationInjector) s()).injectActivity(((AstNavigationActivity) j.a.c.d_2.a(this)));
        }
    }
}
