/*
 * Interface for a request that returns a single typed object on success or reports a failure
 * through onFailure.
 */
package com.ixnerix.yst.Lemon.listener;

public interface OnRequestObjectListener<T> extends OnRequestErrorListener {
    void onSuccess(T object);
}
