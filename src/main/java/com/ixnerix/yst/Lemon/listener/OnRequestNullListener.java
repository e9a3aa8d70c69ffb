/*
 * Interface for a request that signals success with no payload; failures come through the
 * inherited onFailure.
 */
package com.ixnerix.yst.Lemon.listener;

public interface OnRequestNullListener extends OnRequestErrorListener {
    void onSuccess();
}
