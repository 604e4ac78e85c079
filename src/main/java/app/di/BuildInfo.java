/*
 * Exposes one fixed build timestamp as a Date.
 */
package app.di;

import java.util.Date;

public final class BuildInfo {
    public static final Date BUILD_DATE = new Date(1627391926744L);
}
