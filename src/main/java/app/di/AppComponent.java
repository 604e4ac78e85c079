package app.di;

/**
 * Root type returned by AppComponentImpl.Builder.build().
 */
public abstract class AppComponent implements ComponentInjector, dagger.hilt.android.internal.managers.ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
