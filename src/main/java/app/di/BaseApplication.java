/*
 * Application base that builds the root component on demand and, at start-up, obtains it and calls
 * its inject hook before the superclass's onCreate runs.
 */
package app.di;

import androidx.multidex.MultiDexApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

/**
 * Application-related base class.
 */
public abstract class BaseApplication extends MultiDexApplication implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Supplier the manager runs when the component is first requested; it binds this application
     * as the context module, the one builder input that build() requires.
     */
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public final Object get() {
            AppComponentImpl.Builder builder = AppComponentImpl.builder();
            dagger.hilt.android.internal.modules.ApplicationContextModule contextModule = new dagger.hilt.android.internal.modules.ApplicationContextModule(BaseApplication.this);
            return builder.applicationContextModule(contextModule).build();
        }
    });

    public final ApplicationComponentManager getComponentManager() {
        return componentManager;
    }

    @Override
    public void onCreate() {
        // generatedComponent() builds the root here if nothing requested it earlier. The cast to
        // KsApplication throws ClassCastException when the running subclass is not a
        // KsApplication.
        ComponentInjector injector = (ComponentInjector) this.generatedComponent();
        injector.inject((KsApplication) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        super.onCreate();
    }

    @Override
    public final Object generatedComponent() {
        Object component = this.getComponentManager().generatedComponent();
        return component;
    }
}
