/*
 * Wires Hilt injection into a BaseFragment subclass that is cast to DiscoverSearchFragment when
 * injected. Attaching builds a context wrapper once, and then the component obtained from a
 * FragmentComponentManager, created on first use under a lock, injects the fragment through
 * DiscoverSearchComponent. The wrapper is what getContext returns, and the layout inflater is
 * rewrapped, so views see the component. Injection runs once per instance however often attach is
 * called.
 */
package com.selrira.ui.screen.discover.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.selrira.ui.screen.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_DiscoverSearchFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
	private ContextWrapper contextWrapper;

	/**
	 * Volatile so the double-checked creation in componentManager publishes a fully built manager
	 * to readers on other threads.
	 */
	private volatile FragmentComponentManager componentManager;

	private final Object componentLock = new Object();

	/**
	 * Guards injectIfNeeded so repeated attach calls inject only once.
	 */
	private boolean injected = false;

	private void initializeComponentContext() {
		if (contextWrapper == null) {
			contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
		}
	}

	@Override
	public Context getContext() {
		if (super.getContext() == null && contextWrapper == null) return null;

		initializeComponentContext();

		return contextWrapper;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper contextWrapper = this.contextWrapper;
		// Fails when an existing wrapper belongs to a different Activity than the one now
		// attaching, as with a fragment kept across activity recreation.
		dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initializeComponentContext();
		injectIfNeeded();
	}

	@Override
	public void onAttach(Context context) {
		// In androidx the Context overload forwards to onAttach(Activity) when the host has an
		// activity, so both overloads run for one attach; setup and injection therefore do nothing
		// the second time.
		super.onAttach(context);
		initializeComponentContext();
		injectIfNeeded();
	}

	public final FragmentComponentManager componentManager() {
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


	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

		// Hilt's factory builds the ViewModels it knows; the superclass factory is passed along
		// for the rest.
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());

	}

	// Injects the fragment's dependencies once, on first attach.
	protected void injectIfNeeded() {
		if (!injected) {
			injected = true;
			((DiscoverSearchComponent) generatedComponent()).injectDiscoverSearchFragment(((DiscoverSearchFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
		}
	}


	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);


		// Wraps the inflater so views inflated by this fragment get a context tied to its
		// component.
		return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}
}
