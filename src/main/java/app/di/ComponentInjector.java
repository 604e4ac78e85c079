/*
 * Single injection hook for the application, called from BaseApplication.onCreate().
 */
package app.di;

public interface ComponentInjector {
    void inject(KsApplication application);
}
