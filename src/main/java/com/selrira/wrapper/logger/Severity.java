package com.selrira.wrapper.logger;

/**
 * Log levels of the native logger, from the most to the least verbose.
 */
public enum Severity {
  TRACE, INFO, ERROR, FATAL
}
