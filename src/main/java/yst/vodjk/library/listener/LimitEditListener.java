/*
 * Told by LimitScrollEditText about its input: the current text after every change (when a length
 * limit is set), and a back press caught before the input method.
 */
package yst.vodjk.library.listener;

public interface LimitEditListener {
    void onLimitEdit(String content);

    default void onCloseUI() {
    }
}
