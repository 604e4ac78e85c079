/*
 * View-model component type, extended by ViewModelCImpl, which supplies the map from class name to
 * provider.
 */
package app.di;

public abstract class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent, dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
