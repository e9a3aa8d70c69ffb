/*
 * A first-level public-lesson category block: a header with the category name, an optional "more"
 * link, and a grid of second-level categories. setViewData fills the header, shows the spacer only
 * when there are children, and gives the grid a PublicLessonSecCategoryGvAdapter. "More" opens
 * PublicLessonCategoryListActivity for this category. A grid cell opens
 * PublicLessonCategoryListActivity when that child has children of its own, and
 * PublicLessonListActivity otherwise, passing its id and name as extras. Both constructors cast
 * the context to Activity, and every navigation starts from that Activity.
 */
package com.ixnerix.yst.weight.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.lesson.publiclesson.PublicLessonDataEntity;
import com.ixnerix.yst.ui.adapter.PublicLessonSecCategoryGvAdapter;
import com.ixnerix.yst.ui.view.lessons.publiclesson.PublicLessonCategoryListActivity;
import com.ixnerix.yst.ui.view.lessons.publiclesson.PublicLessonListActivity;
import com.ixnerix.yst.weight.listview.CategoryGridView;

import yst.vodjk.library.utils.ListUtils;

/**
 * 公开课程item,子View,用于公开课程界面
 */

public class PublicLessonItemView extends LinearLayout {

    /**
     * These fields are assigned by ButterKnife during initViews and set back to null by unbind.
     */
    @BindView(R.id.tv_vpi_title)
    public TextView mTvFirstCategoryName;
    @BindView(R.id.tv_vpi_more)
    public TextView mTvFirstCategoryMore;
    @BindView(R.id.gv_vpi_second_category)
    public CategoryGridView mGvSecondCategories;
    @BindView(R.id.llt_vpi_first_category)
    public LinearLayout lltVpiFirstCategory;
    @BindView(R.id.v_vpi_space)
    public View mVSpace;
    /**
     * Cast from the constructor's context, so a non-Activity context throws ClassCastException at
     * construction.
     */
    public Activity activity;

    public PublicLessonItemView(Context context) {
        super(context);
        activity = (Activity) context;
        initViews();
    }

    public PublicLessonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initViews();
    }


    public void setViewData(final PublicLessonDataEntity entity) {

        // A null entity returns early and leaves the previous data and listeners in place.
        if (entity == null) return;

        mTvFirstCategoryName.setText(entity.getName());

        //如果有更多
        if (entity.isHasMore()) {
            mTvFirstCategoryMore.setVisibility(VISIBLE);
            mTvFirstCategoryMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到课程分类列表页
                    Bundle bundle = new Bundle();
                    bundle.putInt(PublicLessonCategoryListActivity.Companion.getParentIdKey(), entity.getId());
                    bundle.putString(PublicLessonCategoryListActivity.Companion.getCategoryNameKey(), entity.getName());
                    Intent intent = new Intent(getActivity(PublicLessonItemView.this), PublicLessonCategoryListActivity.class);
                    intent.putExtras(bundle);
                    getActivity(PublicLessonItemView.this).startActivity(intent);
                }
            });
        } else {
            mTvFirstCategoryMore.setVisibility(GONE);
        }
        // The spacer follows the children list as ListUtils.isEmpty judges it.
        if (ListUtils.isEmpty(entity.getChildren())) {
            mVSpace.setVisibility(GONE);
        } else {
            mVSpace.setVisibility(VISIBLE);
        }

        // The adapter and the click handler below both use entity.getChildren(), so a grid
        // position maps straight onto an index in that list.
        final PublicLessonSecCategoryGvAdapter adapter = new PublicLessonSecCategoryGvAdapter(activity, entity.getChildren(), R.layout.adapter_plesson_gv);
        mGvSecondCategories.setAdapter(adapter);
        mGvSecondCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击了二级分类,跳转到课程列表页,或者是跳转到categorylist,需要根据是否有子数据去判断
                PublicLessonDataEntity.Children children = entity.getChildren().get(position);

                final Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (children.isHaschild()) {
                    bundle.putInt(PublicLessonCategoryListActivity.Companion.getParentIdKey(), children.getId());
                    bundle.putString(PublicLessonCategoryListActivity.Companion.getCategoryNameKey(), children.getName());
                    intent.setClass(getActivity(PublicLessonItemView.this), PublicLessonCategoryListActivity.class);
                } else {
                    //没有三级目录,跳转到列表页
                    bundle.putInt(PublicLessonListActivity.Companion.getCatIdKey(), children.getId());
                    bundle.putString(PublicLessonListActivity.Companion.getCategoryNameKey(), children.getName());
                    intent.setClass(getActivity(PublicLessonItemView.this), PublicLessonListActivity.class);
                }
                intent.putExtras(bundle);
                getActivity(PublicLessonItemView.this).startActivity(intent);
            }
        });

    }

    /**
     * Static accessor the anonymous listeners use to reach the host activity.
     */
    public static Activity getActivity(PublicLessonItemView publicLessonItemView) {
        return publicLessonItemView.activity;
    }

    public final void initViews() {

        // With attachToRoot true, inflate returns this view itself, so ButterKnife binds the
        // @BindView fields by searching this view's own hierarchy.
        ButterKnife.bind(this, LayoutInflater.from(activity).inflate(R.layout.view_publicl_item, this, true));


    }
}
