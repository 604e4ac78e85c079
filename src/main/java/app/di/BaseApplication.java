package app.di;

import androidx.multidex.MultiDexApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

/**
 * Application-related base class.
 */
public abstract class BaseApplication extends MultiDexApplication implements j.a.c.b {
    /**
     * The supplier builds a new component on each get(); the manager decides when to call it.
     */
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public final Object get() {
            AppComponentImpl.Builder builder = AppComponentImpl.builder();
            j.a.b.d.e.a contextModule = new j.a.b.d.e.a(BaseApplication.this);
            return builder.applicationContextModule(contextModule).build();
        }
    });

    public final ApplicationComponentManager getComponentManager() {
        return componentManager;
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate(). A component that is not a ComponentInjector
        // fails here with ClassCastException.
        ComponentInjector injector = (ComponentInjector) this.s();
        injector.inject((BaseApplication2) j.a.c.d_2.a(this));
        super.onCreate();
    }

    @Override
    public final Object s() {
        Object component = this.getComponentManager().s();
        return component;
    }
}
