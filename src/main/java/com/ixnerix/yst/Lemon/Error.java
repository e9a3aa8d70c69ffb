/*
 * Four named error kinds with no data or behaviour of their own.
 */
package com.ixnerix.yst.Lemon;

public enum  Error {
    FIRST_ELEMENT,
    JSONS_ED,
    STATE_EMPTY,
    SECOND_ELEMENT,
}
