/*
 * One-method callback that delivers the chosen item as a String.
 */
package com.ixnerix.yst.listener;

/**
 * 列表对话框中选中一项（取消时为空字符串）
 */
public interface onDialogItemSeclectListener {
    void onItemSelected(String item);
}
