/*
 * Declares the public JsSdk type, which has no fields or methods.
 */
package com.ixnerix.yst.JsSdk;

public class JsSdk {
}
