/*
 * Callback interface with one method that accepts a string to write.
 */
package com.selrira.proxy.logging;

public interface LogSink {
    void write(String str);
}
