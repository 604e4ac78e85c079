/*
 * Base preference fragment that hooks Hilt injection into the developer options screen. Whichever
 * onAttach overload runs creates a context wrapper from the host context and then calls inject.
 * inject injects once through the component of a lazily built FragmentComponentManager. getContext
 * and onGetLayoutInflater hand out wrapped contexts, so lookups and inflated views see the
 * fragment's component.
 */
package com.selrira.ui.screen.preferences.developer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.selrira.ui.screen.preferences.base.BasePreferenceFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class DeveloperOptionsFragmentBase extends BasePreferenceFragment implements GeneratedComponentManager {
    /**
     * Stays null until the first attach, or until the first getContext call that finds a host
     * context; after that it is reused.
     */
    private ContextWrapper contextWrapper;

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();
    /**
     * Set before the injector call, so repeated onAttach calls never inject twice.
     */
    private boolean injected = false;

    private void initializeContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public Context getContext() {
        // Before attach, both the host context and the wrapper are null, so null is returned
        // instead of wrapping a missing context. Once the wrapper exists, it is returned even if
        // the host context is gone.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the inflater's context so views inflated by this fragment resolve against the
        // fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // An already created wrapper must belong to the same activity.
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // The wrapper is created first and inject follows it; on a later attach the injected flag
        // makes inject a no-op.
        initializeContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same order as the Activity overload, but without the check that a wrapper made earlier
        // belongs to the same activity.
        initializeContext();
        inject();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // Created lazily under componentLock, so generatedComponent shares a single
                    // manager across threads.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((DeveloperOptionsInjector) generatedComponent()).injectFragment(((DeveloperOptionsFragment) UnsafeCasts.unsafeCast(this)));
        }
    }
}
