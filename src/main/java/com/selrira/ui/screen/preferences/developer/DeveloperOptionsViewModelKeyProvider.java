package com.selrira.ui.screen.preferences.developer;

import j.b.d_2;

import k.a.a;

public final class DeveloperOptionsViewModelKeyProvider implements a {
    public static String getViewModelKey() {
        // The key derives from the class-name string above, so the two change together.
        return d_2.d(DeveloperOptionsViewModelKey.getViewModelClassName());
    }
}
