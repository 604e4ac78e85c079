package com.selrira.wrapper.events;

import java.io.Serializable;

/**
 * Version of the app as major.minor.build.
 */
public class AppVersion implements Serializable {

  private final int major;
  private final int minor;
  private final int build;

  public AppVersion(int major, int minor, int build) {
    this.major = major;
    this.minor = minor;
    this.build = build;
  }

  public int getMajor() {
    return major;
  }

  public int getMinor() {
    return minor;
  }

  public int getBuild() {
    return build;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof AppVersion)) {
      return false;
    }
    AppVersion other = (AppVersion) obj;
    return major == other.major && minor == other.minor && build == other.build;
  }

  @Override
  public int hashCode() {
    return (major * 31 + minor) * 31 + build;
  }

  @Override
  public String toString() {
    return major + "." + minor + "." + build;
  }
}
