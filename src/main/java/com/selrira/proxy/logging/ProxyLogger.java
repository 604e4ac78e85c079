/*
 * Each append method returns a ProxyLogger so calls can chain, ending with a separate void flush.
 */
package com.selrira.proxy.logging;

import android.net.http.SslError;

public interface ProxyLogger {
    ProxyLogger appendLine(String str);

    ProxyLogger appendSslError(SslError sslError);

    ProxyLogger appendText(String str);

    ProxyLogger appendThrowable(Throwable th);

    ProxyLogger appendUrl(String str);

    void flush();
}
