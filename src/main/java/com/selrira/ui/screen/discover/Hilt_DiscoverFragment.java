package com.selrira.ui.screen.discover;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0;

import com.selrira.ui.screen.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import j.a.b.d.d.a;

/**
 * Hilt base for DiscoverFragment. It builds the component manager lazily and injects dependencies
 * at most once per fragment instance.
 */
public abstract class Hilt_DiscoverFragment extends BaseFragment implements j.a.c.b {
	private ContextWrapper contextWrapper;
	private volatile FragmentComponentManager componentManager;
	private final Object componentLock = new Object();
	private boolean injected = false;

	/**
	 * The wrapper is built once and reused, so later calls keep the first wrapper even if the base
	 * context changes.
	 */
	private void initializeComponentContext() {
		if (this.contextWrapper == null) {
			this.contextWrapper = FragmentComponentManager.createContextWrapper(super.G0(), this);
		}
	}

	@Override
	public Context G0() {
		// Returns null only while neither a base context nor a wrapper exists. Once the wrapper is
		// built, it is returned even if the base value becomes null.
		if (super.G0() == null && this.contextWrapper == null) {
			return null;
		} else {
			this.initializeComponentContext();
			return this.contextWrapper;
		}
	}

	@Override
	public void H1(Activity activity) {
		super.H1(activity);
		ContextWrapper contextWrapper = this.contextWrapper;
		// The check runs before initialization so that a wrapper left from an earlier attach is
		// compared against the new activity.
		j.a.c.c_2.c(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		this.initializeComponentContext();
		this.injectIfNeeded();
	}

	@Override
	public void I1(Context context) {
		super.I1(context);
		this.initializeComponentContext();
		this.injectIfNeeded();
	}

	public final FragmentComponentManager componentManager() {
		// Double-checked locking. The volatile field makes the manager visible to other threads
		// once it is set.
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
	public m0.b P() {
		return a.b(this, super.P());
	}

	// Injects the fragment's dependencies once, on first attach.
	protected void injectIfNeeded() {
		if (!injected) {
			// The flag is set before the call, so an injection that throws is not attempted again.
			injected = true;
			((DiscoverFragmentComponent)s()).injectDiscoverFragment(((DiscoverFragment)j.a.c.d_2.a(this)));
		}
	}

	@Override
	public LayoutInflater U1(Bundle savedInstanceState) {
		LayoutInflater inflater = super.U1(savedInstanceState);
		// The inflater is rebuilt over a component context wrapper instead of being returned
		// unchanged.
		return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public final Object s() {
		return this.componentManager().s();
	}
}
