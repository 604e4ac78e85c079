package com.selrira.ui.screen.preferences.developer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0;

import com.selrira.ui.screen.preferences.base.BasePreferenceFragment;

import dagger.hilt.android.internal.managers.f_2;

import j.a.b.d.d.a;
import j.a.c.b;
import j.a.c.c_2;
import j.a.c.d_2;

public abstract class DeveloperOptionsFragmentBase extends BasePreferenceFragment implements b {
    private ContextWrapper contextWrapper;

    private volatile f_2 componentManager;

    private final Object componentLock = new Object();
    /**
     * Set before injecting, so attach callbacks that fire more than once inject only once.
     */
    private boolean injected = false;

    private void initializeContext() {
        // Built once and kept. Later calls reuse the first wrapper even if the base context
        // changes.
        if (contextWrapper == null) {
            contextWrapper = f_2.b(super.G0(), this);
        }
    }

    @Override
    public Context G0() {
        // Before attach there is nothing to wrap, so this returns null instead of building a
        // wrapper around null.
        if (super.G0() == null && contextWrapper == null) {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    @Override
    public m0.b P() {
        return a.b(this, super.P());
    }

    @Override
    public LayoutInflater U1(Bundle savedInstanceState) {
        LayoutInflater result = super.U1(savedInstanceState);
        // Returns a new inflater built from the derived context, not the one super returned.
        return LayoutInflater.from(f_2.c(result, this));
    }

    @Override
    public void H1(Activity activity) {
        super.H1(activity);
        ContextWrapper wrapper = contextWrapper;
        // An already created wrapper must belong to the same activity.
        c_2.c(
            wrapper == null || f_2.d(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // The wrapper is created before inject() runs, so it already exists during injection.
        initializeContext();
        inject();
    }

    @Override
    public void I1(Context context) {
        super.I1(context);
        // This attach path also initializes and injects. The injected flag makes a second attach a
        // no-op.
        initializeContext();
        inject();
    }

    @Override
    public final Object s() {
        return getComponentManager().s();
    }

    public final f_2 getComponentManager() {
        // Double-checked creation with a volatile field, so concurrent callers share one manager.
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
     * Overridable factory that getComponentManager calls at most once per instance.
     */
    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((DeveloperOptionsInjector) s()).injectFragment(((DeveloperOptionsFragment) d_2.a(this)));
        }
    }
}
