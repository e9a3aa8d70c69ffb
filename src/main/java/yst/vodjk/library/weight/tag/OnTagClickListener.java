/*
 * Told which tag of a FlowTagLayout was tapped.
 */
package yst.vodjk.library.weight.tag;

import android.view.View;

public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
