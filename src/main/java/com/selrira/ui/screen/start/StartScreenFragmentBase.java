package com.selrira.ui.screen.start;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0;

import com.selrira.ui.screen.base.BaseFragment;

import dagger.hilt.android.internal.managers.f_2;

import j.a.b.d.d.a;
import j.a.c.b;
import j.a.c.c_2;
import j.a.c.d_2;

public abstract class StartScreenFragmentBase extends BaseFragment implements b {
    private ContextWrapper contextWrapper;

    private volatile f_2 componentManager;

    private final Object componentLock = new Object();
    /**
     * Set before injecting, so attach callbacks that fire more than once inject this fragment only
     * once.
     */
    private boolean injected = false;

    private void initializeContext() {
        // Created on first need and kept for the fragment's lifetime. Later calls return the same
        // wrapper.
        if (contextWrapper == null) {
            contextWrapper = f_2.b(super.G0(), this);
        }
    }

    @Override
    public Context G0() {
        // Before attach no base context exists, so this returns null rather than wrapping nothing.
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
        // The caller receives a new inflater built from the derived context, not super's inflater.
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
        // The context wrapper must exist before inject() runs, so this order is kept on both
        // attach paths.
        initializeContext();
        inject();
    }

    @Override
    public void I1(Context context) {
        super.I1(context);
        // Runs initialization and injection again. Both are guarded, so repeated attaches change
        // nothing.
        initializeContext();
        inject();
    }

    @Override
    public final Object s() {
        return getComponentManager().s();
    }

    public final f_2 getComponentManager() {
        // Lazy, thread-shared creation. The volatile field plus lock ensure one manager per
        // fragment.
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
     * Subclasses may override this. It runs at most once, under the lock.
     */
    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((StartScreenInjector) s()).injectFragment(((StartScreenFragment) d_2.a(
                this)));
        }
    }
}
