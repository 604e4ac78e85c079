package com.selrira.ui.screen.navigation;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base activity that wires Hilt injection into the Scp navigation activity. A context-available
 * listener added in the constructor triggers inject. inject casts the component, taken from a
 * manager created once under a lock, to ScpNavigationInjector and injects this instance typed as
 * ScpNavigationActivity.
 */
public abstract class ScpNavigationActivityBase extends NavigationActivity implements GeneratedComponentManager {
    /**
     * Volatile so that a manager assigned inside the synchronized block is seen fully constructed
     * by threads reading it outside the lock.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Set once injection has started; later inject calls do nothing.
     */
    private boolean injected = false;

    ScpNavigationActivityBase() {
        registerInjectCallback();
    }

    // Injects once a context becomes available to the activity.
    private void registerInjectCallback() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                ScpNavigationActivityBase.this.inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands ViewModel creation to Hilt's activity factory, which wraps the superclass default.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // The outer check skips locking once the manager exists; the inner check covers two
        // threads racing past the first one.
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
        // Protected so a subclass can supply a different manager; it is called at most once, from
        // getComponentManager.
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((ScpNavigationInjector) generatedComponent()).injectActivity(((ScpNavigationActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
        }
    }
}
