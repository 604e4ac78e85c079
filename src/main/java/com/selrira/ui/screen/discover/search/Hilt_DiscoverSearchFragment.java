package com.selrira.ui.screen.discover.search;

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
 * Hilt base for DiscoverSearchFragment. The component manager is created lazily and injection runs
 * at most once per instance.
 */
public abstract class Hilt_DiscoverSearchFragment extends BaseFragment implements j.a.c.b {
	private ContextWrapper contextWrapper;

	private volatile FragmentComponentManager componentManager;

	private final Object componentLock = new Object();

	private boolean injected = false;

	/**
	 * Built once and then kept, so a later change of the base context does not replace it.
	 */
	private void initializeComponentContext() {
		if (contextWrapper == null) {
			contextWrapper = FragmentComponentManager.createContextWrapper(super.G0(), this);
		}
	}

	@Override
	public Context G0() {
		// Null only before any context exists. After the wrapper is built, the wrapper is always
		// returned.
		if (super.G0() == null && contextWrapper == null) return null;

		initializeComponentContext();

		return contextWrapper;
	}

	@Override
	public void H1(Activity activity) {
		super.H1(activity);
		ContextWrapper contextWrapper = this.contextWrapper;
		// Checked before initializing, so a wrapper from an earlier attach must belong to this
		// same activity.
		j.a.c.c_2.c(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initializeComponentContext();
		injectIfNeeded();
	}

	@Override
	public void I1(Context context) {
		super.I1(context);
		initializeComponentContext();
		injectIfNeeded();
	}

	public final FragmentComponentManager componentManager() {
		// Double-checked locking. Volatile makes the created manager visible across threads.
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
	public m0.b P() {

		return a.b(this, super.P());

	}

	// Injects the fragment's dependencies once, on first attach.
	protected void injectIfNeeded() {
		if (!injected) {
			// Marked done before injecting, so a throwing injection is not retried.
			injected = true;
			((DiscoverSearchComponent) s()).injectDiscoverSearchFragment(((DiscoverSearchFragment) j.a.c.d_2.a(this)));
		}
	}


	@Override
	public LayoutInflater U1(Bundle savedInstanceState) {
		LayoutInflater inflater = super.U1(savedInstanceState);


		// Wraps the inflater's context with the fragment's component wrapper.
		return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public final Object s() {
		return componentManager().s();
	}
}
