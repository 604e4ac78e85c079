/*
 * Base activity that hooks Hilt injection into a navigation activity. The constructor registers a
 * listener that calls inject once a context is available. inject takes the component from a lazily
 * built ActivityComponentManager, casts it to AstNavigationInjector and injects the subclass
 * instance. The same manager also backs generatedComponent.
 */
package com.selrira.ui.screen.navigation;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class AstNavigationActivityBase extends NavigationActivity implements GeneratedComponentManager {
    /**
     * Volatile so the double-checked creation in getComponentManager hands other threads a fully
     * built manager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Guards inject so that injection runs at most once, even if the context callback fires again.
     */
    private boolean injected = false;

    AstNavigationActivityBase() {
        registerInjectCallback();
    }

    // Injects once a context becomes available to the activity.
    private void registerInjectCallback() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                AstNavigationActivityBase.this.inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory in Hilt's activity factory so ViewModels created here can
        // receive injected dependencies.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // Double-checked locking: the lock is taken only while the manager is still null, and the
        // second check stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void inject() {
        // The flag is set before the injector call, so a re-entrant or repeated call cannot inject
        // twice.
        if (!injected) {
            injected = true;
            ((AstNavigationInjector) generatedComponent()).injectActivity(((AstNavigationActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
        }
    }
}
