/*
 * Declares the activity-retained component type, combining Hilt's retained component with the
 * activity-builder and retained-lifecycle entry points; ActivityRetainedCImpl extends it.
 */
package app.di;

public abstract class ActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent, dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
