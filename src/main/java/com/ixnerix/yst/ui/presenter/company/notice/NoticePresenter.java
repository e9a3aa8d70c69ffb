/*
 * Presenter for the notice screen; it attaches a NoticeView but adds no behavior.
 */
package com.ixnerix.yst.ui.presenter.company.notice;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.ixnerix.yst.ui.bridge.company.notice.NoticeView;

public class NoticePresenter extends MvpBasePresenter<NoticeView> {

}
