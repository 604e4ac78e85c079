/*
 * Holds ten distinct int constants between 2132082689 and 2132082701. The keypad fields take
 * 2132082689 through 2132082693, the standalone_badge fields take 2132082697 through 2132082701,
 * and no field uses 2132082694 to 2132082696.
 */
package com.selrira.mpay;

public final class IdResources {
  public static final int standalone_badge_gravity_bottom_start = 2132082699;
  
  public static final int standalone_badge_gravity_top_start = 2132082700;
  
  public static final int keypadnumber = 2132082690;
  
  public static final int standalone_badge = 2132082697;
  
  public static final int keypadspecial = 2132082692;
  
  public static final int keypad = 2132082689;
  
  public static final int keypadshift = 2132082691;
  
  public static final int keypadspecialalt = 2132082693;
  
  public static final int standalone_badge_gravity_bottom_end = 2132082698;
  
  public static final int standalone_badge_offset = 2132082701;
}
