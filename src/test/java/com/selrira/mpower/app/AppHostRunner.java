package com.selrira.mpower.app;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric as the app's host: like a device, it creates the manifest's content providers
 * (androidx.startup's initializers, the loader) before Application.onCreate. Robolectric can do
 * that but leaves it off by default.
 */
public class AppHostRunner extends RobolectricTestRunner {

    /** The JVM's crash handler before any app ran in it. */
    private static final Thread.UncaughtExceptionHandler JVM_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    public AppHostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        // the IAM and profile stand-in server, which the app config and profile_config.json name
        standin.IamProfileServer.start();
        // The app's crash handler chains to the one it finds; one left by an earlier test's sandbox can't run any more.
        Thread.setDefaultUncaughtExceptionHandler(JVM_HANDLER);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * The stand-in servers (stubs/standin) run once per JVM, outside the sandboxes, as a real server would. Each test
     * gets a sandbox of its own (a configuration that names the test), so the app starts in a fresh process each time.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.")
                .doNotAcquireClass("process." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }
}
