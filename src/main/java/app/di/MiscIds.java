/*
 * Holds fourteen named int constants numbered consecutively from 2132082688 to 2132082701 in
 * declaration order; three of them are blank finals given their values in the static initializer.
 */
package app.di;

public final class MiscIds {
    public static final int account_authenticator = 2132082688;
    public static final int keypad = 2132082689;
    public static final int keypadnumber = 2132082690;
    public static final int keypadshift = 2132082691;
    /**
     * Not a compile-time constant: its value comes from the static block, so it cannot be used as
     * a switch case label.
     */
    public static final int keypadspecial;
    public static final int keypadspecialalt = 2132082693;
    public static final int preference_developer_options;
    public static final int preference_support_log_options;
    public static final int provider_paths = 2132082696;
    public static final int standalone_badge = 2132082697;
    public static final int standalone_badge_gravity_bottom_end = 2132082698;
    public static final int standalone_badge_gravity_bottom_start = 2132082699;
    public static final int standalone_badge_gravity_top_start = 2132082700;
    public static final int standalone_badge_offset = 2132082701;

    static {
        keypadspecial = 2132082692;
        preference_developer_options = 2132082694;
        preference_support_log_options = 2132082695;
    }
}
