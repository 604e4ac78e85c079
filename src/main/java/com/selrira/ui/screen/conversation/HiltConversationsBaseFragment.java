package com.selrira.ui.screen.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.selrira.ui.screen.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import j.a.b.d.d.a;
import j.a.c.b;
import j.a.c.c_2;

/**
 * Hilt base for ConversationsFragment: it wraps the host context, creates the component manager
 * lazily and injects once on attach.
 */
public abstract class HiltConversationsBaseFragment extends BaseFragment implements b {

    // Returns null only while neither a host context nor a wrapper exists yet.
    @java.lang.Override
    public Context G0() {
        if (super.G0() == null && contextWrapper == null) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @java.lang.Override
    public void H1(Activity activity) {
        super.H1(activity);
        final ContextWrapper contextWrapper = this.contextWrapper;
        // A wrapper from an earlier attach must belong to this same activity; retained fragments
        // are not supported.
        c_2.c(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @java.lang.Override
    public void I1(Context context) {
        super.I1(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Created once from the host context and reused, so later attaches keep the first
            // wrapper.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.G0(), this);
        }
    }

    /**
     * Returns the component manager, creating it lazily on first access.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            // Double-checked locking; componentManager is volatile, so other threads see the fully
            // built instance.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager. This method can be overridden to change the creation behavior.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }


    @java.lang.Override
    public ViewModelProvider.Factory P() {
        return a.b(this, super.P());
    }

    /**
     * Injects this fragment if it hasn't been injected yet. This step is safe to call multiple times.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting, so an inject that throws is not retried.
            injected = true;
            ((ConversationsInjector) this.s())
                    .inject((ConversationsFragment) j.a.c.d_2.a(this));
        }

    }

    @java.lang.Override
    public LayoutInflater U1(Bundle savedInstanceState) {
        // The inflater is built from a fresh wrapper around the parent inflater's context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.U1(savedInstanceState), this));
    }

    @Override
    public final Object s() {
        return getComponentManager().s();
    }

    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
}
