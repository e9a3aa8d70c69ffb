/*
 * Declares the public JsMessageUtils type, which has no fields or methods.
 */
package com.ixnerix.yst.JsSdk;

public class JsMessageUtils {
}
