/*
 * Abstract activity base like the plain one, except that it inflates its layout through data
 * binding and keeps the generated binding in the public binding field. Setup runs in a fixed
 * order: binding, ButterKnife, toolbar lookup, readIntentExtras, initView, initToolbar, initData. The back arrow
 * only removes the activity through AppManager, with no extra back handling.
 */
package com.ixnerix.yst.base;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.ixnerix.yst.R;
import com.ixnerix.yst.weight.ToolbarView;

public abstract class BaseBindingActivity<B extends ViewDataBinding> extends SwipeActivity {

    //界面View
    public B binding;
    public ToolbarView toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataBindingUtil.setContentView sets the content view and also returns the binding, so
        // binding is non-null before any init hook runs.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        ButterKnife.bind(this);
        setSwipeBackEnable(true);
        // Found on the activity after binding; null when the layout has no vg_focus_bar, in which
        // case initToolbar returns early.
        toolbar = (ToolbarView) findViewById(R.id.vg_focus_bar);
        readIntentExtras();
        initView();
        initToolbar(toolbar);
        initData();
    }


    /**
     * 初始化 Toolbar
     * 子类可重写对 toolbar 进行更多配置
     */
    protected void initToolbar(Toolbar toolbar) {

        //若无 toolbar 则直接返回
        if (toolbar == null) return;

        //设置 ToolBar
        setSupportActionBar(toolbar);
        //设置 toolbar 的返回图标
        toolbar.setNavigationIcon(R.mipmap.btn_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity(BaseBindingActivity.this);
            }
        });
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_toolbar));
    }

    protected abstract int getLayoutId();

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
