package com.selrira.wrapper;

/**
 * Table of values the native library hands to Java by index. Without the native side it holds
 * nothing, so every index yields null.
 */
public final class ValueTable {

  private static final Object[] VALUES = new Object[0];

  private ValueTable() {
  }

  public static Object get(int index) {
    return index >= 0 && index < VALUES.length ? VALUES[index] : null;
  }
}
