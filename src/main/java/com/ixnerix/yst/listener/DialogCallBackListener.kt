/*
 * Kotlin default bodies make every method optional; onConfirm is overloaded with and without text.
 */
package com.ixnerix.yst.listener

/**
 * 对话框回调：取消、确认、带输入内容的确认、关闭；实现者只重写用到的
 */
interface DialogCallBackListener {
    fun onCancel() {}

    fun onConfirm() {}

    fun onConfirm(content: String) {}

    fun onDismiss() {}
}
