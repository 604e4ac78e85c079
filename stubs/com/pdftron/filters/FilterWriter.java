package com.pdftron.filters;

/** STAND-IN for the commercial PDF SDK's filter writer: appends bytes to a filter. */
public class FilterWriter {

  private final Filter filter;

  public FilterWriter(Filter filter) {
    this.filter = filter;
  }

  public void writeBuffer(byte[] data) {
    filter.buffer.write(data, 0, data.length);
  }
}
