/*
 * Base fragment that connects the conversations fragment to Hilt dependency injection. On attach,
 * it wraps the host context once and then injects the fragment through a lazily built component
 * manager, so dependencies arrive during attach. getContext and the layout inflater hand out
 * Hilt-wrapped contexts instead of the raw host context. The view-model factory is also wrapped by
 * Hilt's fragment factory. The component manager is published across threads through
 * double-checked locking, while the context wrapper and the injected flag are plain fields, each
 * set at most once.
 */
package com.selrira.ui.screen.conversation;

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

public abstract class HiltConversationsBaseFragment extends BaseFragment implements GeneratedComponentManager {

    // Returns null only while neither a host context nor a wrapper exists yet.
    @java.lang.Override
    public Context getContext() {
        // If a host context exists but no wrapper does yet, the wrapper is built here; after
        // detach, the stored wrapper is still returned even though the host context is gone.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    /**
     * Activity overload: because the wrapper is kept, attaching again to a different activity
     * fails the state check instead of silently reusing a wrapper bound to the old one.
     */
    @java.lang.Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper contextWrapper = this.contextWrapper;
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    /**
     * Runs after super.onAttach so the framework's attach work is done before the wrapper is built
     * and injection runs.
     */
    @java.lang.Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    /**
     * Builds the wrapper from the host context at most once; later calls keep the first wrapper
     * even if the host context changes.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    /**
     * Returns the component manager, creating it lazily on first access.
     */
    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager, and the second check inside the lock stops two threads from each creating one.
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
     * Creates the component manager. This method can be overridden to change the creation behavior.
     */
    protected FragmentComponentManager createComponentManager() {
        // Called at most once per fragment, from inside the lock in getComponentManager.
        return new FragmentComponentManager(this);
    }


    /**
     * Wraps the framework's default factory with Hilt's fragment factory, so view models created
     * by default go through Hilt.
     */
    @java.lang.Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Injects this fragment if it hasn't been injected yet. This step is safe to call multiple times.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting, so both attach overloads can call this without
            // injecting twice; the casts require the component to implement ConversationsInjector
            // and this object to be a ConversationsFragment.
            injected = true;
            ((ConversationsInjector) this.generatedComponent())
                    .inject((ConversationsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }

    }

    /**
     * Views inflated through this fragment see a context wrapped for it instead of the plain host
     * context; a new wrapper is built on each call.
     */
    @java.lang.Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    /**
     * Delegates to the component manager, creating it on first use; injectIfNeeded reaches the
     * injector through this method.
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Created by ensureContextWrapper and never cleared, so it outlives detach.
     */
    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set once by injectIfNeeded and never reset.
     */
    private boolean injected = false;
}
