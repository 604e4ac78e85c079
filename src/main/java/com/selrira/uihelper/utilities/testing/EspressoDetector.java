package com.selrira.uihelper.utilities.testing;

/**
 * The class provides a function allowing the code-dev to determine whether the running build is for testing or production,
 * by checking whether Espresso is on the classpath.
 *
 * <b>The method does not check the state of any flags or other dynamically set attributes.</b>
 */
public final class EspressoDetector {

    public static final EspressoDetector INSTANCE = new EspressoDetector();

    private EspressoDetector() {
    }

    /**
     * Not cached: each call does a fresh class lookup under the class-wide lock. The result
     * depends only on what the classpath holds, never on runtime flags.
     */
    public static final synchronized boolean isEspressoPresent() {
        boolean espresso;
        try {
            // Throws ClassNotFoundException when Espresso is absent, and that exception is the
            // false path. Loading the class also runs its static initializer.
            Class.forName("androidx.test.espresso.Espresso");
            espresso = true;
        } catch (final ClassNotFoundException e) {
            espresso = false;
        }

        return espresso;
    }

}
