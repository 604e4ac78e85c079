/*
 * Adds dependency injection to a BaseFragment subclass that is cast to DiscoverFragment. On attach
 * it wraps the host context and then has the component, held by a lazily built
 * FragmentComponentManager, inject the fragment through DiscoverFragmentComponent at most once per
 * instance. getContext returns that same wrapped context, and a fresh wrapper goes around the
 * layout inflater, so lookups and inflated views are tied to this fragment's component. ViewModel
 * creation goes through Hilt's fragment factory, with the superclass factory handed to it.
 */
package com.selrira.ui.screen.discover;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.selrira.ui.screen.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_DiscoverFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
	private ContextWrapper contextWrapper;
	private volatile FragmentComponentManager componentManager;
	private final Object componentLock = new Object();
	private boolean injected = false;

	private void initializeComponentContext() {
		if (this.contextWrapper == null) {
			// Both callers reach this only when a base context exists: getContext returns early
			// otherwise, and onAttach runs after super.onAttach has set it.
			this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
		}
	}

	@Override
	public Context getContext() {
		// Null only before the first attach; once the wrapper exists it keeps being returned even
		// after the base context is cleared.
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
		// A second attach must land on the very same Activity instance the existing wrapper
		// resolves to; otherwise checkState throws and the fragment is not re-injected.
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

	public final FragmentComponentManager componentManager() {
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

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	// Injects the fragment's dependencies once, on first attach.
	protected void injectIfNeeded() {
		// The flag is set before the call, so an injection that throws is not retried on a later
		// attach.
		if (!injected) {
			injected = true;
			((DiscoverFragmentComponent)generatedComponent()).injectDiscoverFragment(((DiscoverFragment)dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
		}
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public final Object generatedComponent() {
		return this.componentManager().generatedComponent();
	}
}
