/*
 * Declares the activity-level component type, joining both navigation activities' injector
 * interfaces with Hilt's activity component, view-model factory and fragment-builder entry points;
 * ActivityCImpl extends it.
 */
package app.di;

import com.selrira.ui.screen.navigation.AstNavigationInjector;
import com.selrira.ui.screen.navigation.ScpNavigationInjector;

public abstract class ActivityComponent implements AstNavigationInjector, ScpNavigationInjector, dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
