/*
 * Root component type that joins the application injector with the retained-component builder
 * entry point.
 */
package app.di;

public abstract class AppComponent implements ComponentInjector, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
