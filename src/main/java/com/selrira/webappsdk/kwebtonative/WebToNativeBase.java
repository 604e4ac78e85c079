/*
 * Empty abstract base type with no members or behavior of its own.
 */
package com.selrira.webappsdk.kwebtonative;

public abstract class WebToNativeBase {
}
