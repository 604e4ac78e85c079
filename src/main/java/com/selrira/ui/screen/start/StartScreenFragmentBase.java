/*
 * Base fragment that wires Hilt injection into the start screen. Attaching wraps the host context,
 * then injects the fragment once through a lazily created FragmentComponentManager cast to
 * StartScreenInjector. Overrides of getContext and onGetLayoutInflater return wrapped contexts, so
 * code and inflated views reach the fragment's component.
 */
package com.selrira.ui.screen.start;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.selrira.ui.screen.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class StartScreenFragmentBase extends BaseFragment implements GeneratedComponentManager {
    /**
     * Wrapper around the host context, built on first need and kept for the fragment's lifetime.
     */
    private ContextWrapper contextWrapper;

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();
    /**
     * Makes inject idempotent; it is flipped before the injector runs.
     */
    private boolean injected = false;

    private void initializeContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when neither a host context nor a wrapper exists, which is the case
        // before the first attach.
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
        // A fresh wrapper is created for each inflater request, built on the inflater the
        // superclass returns.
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
        // The check above fails if a wrapper made for another activity already exists; otherwise
        // the wrapper is ensured and injection runs.
        initializeContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        // The Context overload skips the same-activity check but keeps the same order, wrapper
        // first and then inject.
        inject();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        // Lock-free fast path once the manager exists; the synchronized re-check prevents
        // duplicate creation.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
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
            ((StartScreenInjector) generatedComponent()).injectFragment(((StartScreenFragment) UnsafeCasts.unsafeCast(
                this)));
        }
    }
}
