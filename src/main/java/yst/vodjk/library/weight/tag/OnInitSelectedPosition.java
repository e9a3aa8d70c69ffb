/*
 * Implemented by a FlowTagLayout adapter to say which tags start out selected.
 */
package yst.vodjk.library.weight.tag;

public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
