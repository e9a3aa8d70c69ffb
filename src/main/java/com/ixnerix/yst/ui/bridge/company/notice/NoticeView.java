/*
 * Empty MVP view contract for the notice screen; declares no callbacks.
 */
package com.ixnerix.yst.ui.bridge.company.notice;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface NoticeView extends MvpView{
}
