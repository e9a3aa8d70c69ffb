/*
 * MVP view contract for the lesson detail screen, covering lesson info, document download, study
 * plan, history, purchase and comments, each with a success and an error callback.
 */
package com.ixnerix.yst.ui.bridge.lesson;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.ixnerix.yst.entity.lesson.CommentItem;
import com.ixnerix.yst.entity.lesson.UpdateHistoryEntity;
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity;

import java.util.List;

public interface DetailTwoLessonView<T > extends MvpView {

    void showLessonInfo(T lessonInfo);


    //文档


    void showDocumentError(String errorMsg);

    void showDocumentProgress(String percent);

    void showDocumentPath(String s);

    //计划
    void showPlanChanged(boolean add);

    /**
     * i receives the request's error code; add tells which plan change failed.
     */
    void showPlanError(boolean add, int i);

    //历史

    void showUpdateHistory(UpdateHistoryEntity history);

    void showLessonError(String message, int errorcode);

    //购买
    void showBuyGoods(BuyGoodsEntity buyEntity);

    void showBuyError(String errorMsg);

    //评论
    void showCommentsError();

    /**
     * refreshing is true for a page loaded after a reset and false for a following page.
     */
    void showComments(boolean refreshing, boolean more, List<CommentItem> comments);
}
