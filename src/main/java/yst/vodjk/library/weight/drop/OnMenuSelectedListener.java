package yst.vodjk.library.weight.drop;

import android.view.View;

/**
 * 菜单条目选择事件
 */
public interface OnMenuSelectedListener {
    /**
     * @param position 位置
     */
    public void onMenuSelected(View adapter, int position, int id);
}
