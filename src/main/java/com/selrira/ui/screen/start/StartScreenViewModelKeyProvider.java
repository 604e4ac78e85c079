package com.selrira.ui.screen.start;

import j.b.d_2;

import k.a.a;

public final class StartScreenViewModelKeyProvider implements a {
    public static String getViewModelKey() {
        // The key is derived from the class name above, so it changes whenever that string does.
        return d_2.d(StartScreenViewModelKey.getViewModelClassName());
    }
}
