/*
 * Takes the two button clicks of a DialogUtil dialog; each call comes after the dialog is
 * dismissed.
 */
package ixnerix.com.exoplayerlib.listener;

/**
 * 播放器对话框按钮监听 (DialogUtil)
 */
public interface ExoOnDialogClickListener {

    void onLeftClick();

    void onRightClick();
}
