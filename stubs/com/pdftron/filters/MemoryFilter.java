package com.pdftron.filters;

/**
 * STAND-IN for the commercial PDF SDK's memory filter: written through FilterWriter, then turned
 * into an input with a() (the obfuscated name the app calls).
 */
public class MemoryFilter extends Filter {

  private boolean input;

  public MemoryFilter(int size, boolean input) {
    this.input = input;
  }

  /** setAsInputFilter */
  public void a() {
    input = true;
  }
}
