/*
 * Interface for a request that returns the response string on success or reports a failure through
 * onFailure.
 */
package com.ixnerix.yst.Lemon.listener;

public interface OnRequestStringListener extends OnRequestErrorListener {
    void onSuccess(String json);
}
