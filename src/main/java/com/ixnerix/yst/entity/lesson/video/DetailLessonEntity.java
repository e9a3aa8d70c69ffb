/*
 * Holds a lesson's detail: the course, purchase, favourite and completion flags, pricing, related
 * and series lists, and expiry records. It also starts CourseCommentsActivity or
 * SubmitCommentActivity from a View. setCourseID must run before either launcher, because both put
 * courseID into the intent as the "course_id" extra, and until then that extra is null. The
 * purchase flag decides whether clickName opens the submit screen or only shows a toast.
 */
package com.ixnerix.yst.entity.lesson.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.lesson.exam.PriceInfoEntity;
import com.ixnerix.yst.ui.view.lessons.comment.CourseCommentsActivity;
import com.ixnerix.yst.ui.view.lessons.comment.SubmitCommentActivity;

import java.util.List;

import yst.ixnerix.library.utils.ToastUtils;

public class DetailLessonEntity {

    public CourseInfo course;
    public int purchased;// 是否已经购买(1:已经购买;0:没有购买)(option)(maybe null)
    public int isluckymoney;
    public int favorite;// 是否已经在我的课程中(1:是;0:否)
    public PriceInfoEntity price_info;
    public List<RelatedLessonItem> album;
    public List<SeriesLessonItemEntity> catalog; //系列课程

    public int finished;//课程是否学习完成
    public int last_lesson; //下一节课程
    public int comment_score;  //课程评论得分

    public String courseID;

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }


    /**
     * Starts the comments list from the view's own context and, unlike clickName, makes no
     * purchase check.
     */
    public void toCommentsUI(View v) {

        Intent intent = new Intent(v.getContext(), CourseCommentsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("course_id", courseID);
        intent.putExtras(bundle);
        v.getContext().startActivity(intent);


    }

    public boolean isFinishLesson() {
        return finished == 1;
    }

    public boolean isPurchased() {
        return purchased == 1;
    }

    /**
     * Two checks have similar names: this one reads isluckymoney on this entity, while
     * isHaveRedPacket below reads price_enabled on the nested course and returns false when course
     * is null.
     */
    public boolean isHaveRedpacket() {
        return isluckymoney == 1;
    }

    public boolean isInPlan() {
        return  favorite == 1;
    }


    public boolean isHaveRedPacket() {
        if(null == course){
            return false;
        }
        return course.isHaveRedpacket();
    }

    /**
     * The cast after starting the activity requires the view's context to be an Activity; the
     * enter animation is applied with 0 passed for the exit animation.
     */
    public void clickName(View v) {
        if (isPurchased()) {
            Intent intent = new Intent(v.getContext(), SubmitCommentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("course_id", courseID);
            intent.putExtras(bundle);
            v.getContext().startActivity(intent);
            ((Activity) v.getContext()).overridePendingTransition(R.anim.anim_enter_from_bottom, 0);
        } else {
            ToastUtils.show(v.getContext(), "请先购买该课程进行评论!");
        }
    }



    /**
     * The three expiry holders have the same shape; isExpired is true only for expired == 1, so 0
     * or any other value counts as not expired.
     */
    public class ComExpired {
        public String expire_time;
        public int expired;

        public boolean isExpired() {

            return expired ==1;
        }
    }


    public class UserComExpire {
        public String expire_time;
        public int expired;

        public boolean isExpired() {
            return expired ==1;
        }
    }


    public class FreeLimit {
        public String expire_time;
        public int expired;

        public boolean isExpired() {
            return expired ==1;
        }
    }

    public FreeLimit free_limit;
    public ComExpired com_expired;
    public UserComExpire user_com_expire;




}
