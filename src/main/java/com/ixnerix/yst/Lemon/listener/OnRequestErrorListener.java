/*
 * Failure callback that every listener in this package inherits, carrying an integer type and a
 * message.
 */
package com.ixnerix.yst.Lemon.listener;

public interface OnRequestErrorListener {
    /**
     * @param type    error type
     * @param message error message
     */
    void onFailure(int type, String message);
}
