/*
 * Callbacks of MaterialRefreshLayout. onRefresh runs when a pull-down is released past the
 * threshold (or on autoRefresh), onRefreshLoadMore when a pull-up is released past it while load
 * more is on. hiddenView runs when a pull-down starts, showView when a pull-down is let go without
 * refreshing, and onfinish when isOver has ended a refresh or a load.
 */
package yst.vodjk.library.weight.refresh;

public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }

    public void onfinish() {
    }

    public void hiddenView() {
    }

    public void showView() {
    }
}
