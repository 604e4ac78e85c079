/*
 * Brings Hilt injection to a UtilFragment subclass that is cast to MIDFragment for injection.
 * onAttach wraps the host context, then the component from a FragmentComponentManager injects the
 * fragment through MIDFragmentComponent, guarded by a flag so it happens at most once. getContext
 * hands out the wrapper, and the layout inflater is rebuilt on a wrapped inflater so views resolve
 * through the same component. ViewModels come from Hilt's fragment factory layered over the
 * superclass factory.
 */
package com.selrira.ui.screen.mid;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.selrira.ui.screen.preferences.UtilFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_MIDFragment extends UtilFragment implements dagger.hilt.internal.GeneratedComponentManager {
	private ContextWrapper contextWrapper;
	private volatile FragmentComponentManager componentManager;
	private final Object componentLock = new Object();
	/**
	 * Set on the first injectIfNeeded call, before injection, so later attaches and failed
	 * injections are not repeated.
	 */
	private boolean injected = false;

	private void initializeComponentContext() {
		if (this.contextWrapper == null) {
			this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
		}
	}

	@Override
	public Context getContext() {
		// Returns null only while neither the base context nor a wrapper exists, i.e. before the
		// first attach.
		if (super.getContext() == null && this.contextWrapper == null) {
			return null;
		} else {
			this.initializeComponentContext();
			return this.contextWrapper;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper contextWrapper = this.contextWrapper;
		// Rejects a second attach to another Activity instance than the one the current wrapper
		// belongs to.
		dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		this.initializeComponentContext();
		this.injectIfNeeded();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.initializeComponentContext();
		this.injectIfNeeded();
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	public final FragmentComponentManager componentManager() {
		// Double-checked: the unlocked read skips the lock once the manager exists, and the locked
		// re-check stops two threads from each creating one.
		if (this.componentManager == null) {
			synchronized(this.componentLock) {
				if (this.componentManager == null) {
					this.componentManager = this.createComponentManager();
				}
			}
		}

		return this.componentManager;
	}

	protected FragmentComponentManager createComponentManager() {
		return new FragmentComponentManager(this);
	}

	// Injects the fragment's dependencies once, on first attach.
	protected void injectIfNeeded() {
		if (!injected) {
			injected = true;
			((MIDFragmentComponent)generatedComponent()).injectMIDFragment(((MIDFragment)dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
		}
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// A new wrapper is made around the inflater each call, unlike the cached context wrapper.
		return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public final Object generatedComponent() {
		// The first call here also creates the manager, so the first injection triggers its
		// creation.
		return this.componentManager().generatedComponent();
	}
}
