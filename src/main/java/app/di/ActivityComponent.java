package app.di;

import com.selrira.ui.screen.navigation.AstNavigationInjector;
import com.selrira.ui.screen.navigation.ScpNavigationInjector;

/**
 * Each injector interface listed here needs an inject method in ActivityCImpl.
 */
public abstract class ActivityComponent implements AstNavigationInjector, ScpNavigationInjector, j.a.b.c.a,
        j.a.b.d.d.a.a_2, dagger.hilt.android.internal.managers.f_2.a, j.a.c.a {
}
