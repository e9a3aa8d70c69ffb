/*
 * Abstract activity base that sets up every subclass in a fixed order: it inflates the layout from
 * getLayoutId, binds ButterKnife fields, finds the optional toolbar, then calls readIntentExtras,
 * initView, initToolbar and initData. The toolbar's back arrow calls ActivityUtil.exitToMain with backFlag
 * and then removes the activity through AppManager (finishActivity, in SwipeActivity).
 */
package com.ixnerix.yst.base;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.ixnerix.yst.R;
import com.ixnerix.yst.utils.ActivityUtil;
import com.ixnerix.yst.weight.ToolbarView;


/**
 * **************************************************
 * 描    述：Activity 的基类
 * **************************************************
 */

public abstract class BaseActivity extends SwipeActivity {
    public ToolbarView toolbar;
    /**
     * Read only when the back arrow is tapped, so a subclass may change it at any time before that
     * tap.
     */
    public boolean backFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and findViewById, because both search the
        // inflated view tree.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setSwipeBackEnable(true);

        // Null when the layout has no view with this id; initToolbar then returns without touching
        // the action bar.
        toolbar = (ToolbarView) findViewById(R.id.vg_focus_bar);
        readIntentExtras();
        // initView runs before initToolbar, so subclasses should not use the support action bar
        // inside initView.
        initView();
        initToolbar(toolbar);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 子类实现,用于设置布局 view
     */
    protected abstract int getLayoutId();

    /**
     * 初始化 Toolbar
     * 子类可重写对 toolbar 进行更多配置
     */
    protected void initToolbar(Toolbar toolbar) {

        //若无 toolbar 则直接返回
        if (toolbar == null) return;

        //设置 ToolBar
        setSupportActionBar(toolbar);
        toolbar.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.toolbar_height));
        //设置 toolbar 的返回图标
        toolbar.setNavigationIcon(R.mipmap.btn_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.exitToMain(BaseActivity.this, backFlag);
                finishActivity(BaseActivity.this);
            }
        });
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_toolbar));
    }

    /**
     * 读取 Intent 传入的参数，在 initView 之前调用，子类按需重写
     */
    protected void readIntentExtras() {
    }

    protected void initView() {
    }

    /**
     * 做一些初始化,用于子类重写
     */
    protected void initData() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
