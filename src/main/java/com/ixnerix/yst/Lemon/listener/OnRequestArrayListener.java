/*
 * Interface for a request that returns a typed list on success or reports a failure through
 * onFailure.
 */
package com.ixnerix.yst.Lemon.listener;

import java.util.List;

public interface OnRequestArrayListener<T> extends OnRequestErrorListener {
    void onSuccess(List<T> items);
}
