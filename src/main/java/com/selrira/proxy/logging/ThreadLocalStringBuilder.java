/*
 * Gives each thread its own StringBuilder, created empty on that thread's first get.
 */
package com.selrira.proxy.logging;

public final class ThreadLocalStringBuilder extends ThreadLocal<StringBuilder> {
    @Override
    protected StringBuilder initialValue() {
        return new StringBuilder();
    }
}
