/*
 * Forwards each click to one Listener along with the viewId fixed at construction, so a single
 * Listener can tell several clicked views apart.
 */
package com.ixnerix.yst.generated.callback;

import android.view.View;

public final class OnClickListener implements android.view.View.OnClickListener {

    final Listener listener;
    final int viewId;

    public OnClickListener(Listener listener, int viewId) {
        this.listener = listener;
        this.viewId = viewId;
    }

    @Override
    public void onClick(View view) {
        listener._internalCallbackOnClick(this.viewId, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int viewId, View view);
    }

}
