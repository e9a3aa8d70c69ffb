/*
 * One-method callback that receives the index of the group that was expanded.
 */
package com.ixnerix.yst.listener;

/**
 * 可展开列表的分组被展开
 */
public interface onGroupExpandedListener {
    void onGroupExpanded(int groupPosition);
}
