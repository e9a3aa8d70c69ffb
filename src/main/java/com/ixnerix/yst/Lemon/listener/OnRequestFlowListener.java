/*
 * Interface for a request that returns a FlowDataEntity of T on success; failures come through
 * onFailure.
 */
package com.ixnerix.yst.Lemon.listener;

import com.ixnerix.yst.Lemon.FlowDataEntity;

public interface OnRequestFlowListener<T> extends OnRequestErrorListener {
    void onSuccess(FlowDataEntity<T> items);
}
