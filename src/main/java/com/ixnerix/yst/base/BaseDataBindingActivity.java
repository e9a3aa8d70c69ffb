/*
 * Abstract activity base that combines data binding with a Mosby MVP delegate. Each lifecycle
 * callback calls its super method and then forwards to the matching delegate call. onCreate is the
 * exception: there the delegate is called before super.onCreate. The delegate is created lazily
 * with this activity as its ActivityMvpDelegateCallback, whose methods are implemented below.
 * onCreate inflates the binding, finds the toolbar inside the binding root and runs readIntentExtras,
 * initView, initToolbar and initData in that order.
 */
package com.ixnerix.yst.base;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.hannesdorfmann.mosby.mvp.delegate.ActivityMvpDelegate;
import com.hannesdorfmann.mosby.mvp.delegate.ActivityMvpDelegateCallback;
import com.hannesdorfmann.mosby.mvp.delegate.ActivityMvpDelegateImpl;
import com.ixnerix.yst.R;
import com.ixnerix.yst.weight.ToolbarView;

import yst.ixnerix.library.utils.AppManager;

public abstract class BaseDataBindingActivity<V extends MvpView, P extends MvpPresenter<V>, B extends ViewDataBinding> extends SwipeActivity implements MvpView, ActivityMvpDelegateCallback<V, P> {

    //界面View
    protected B binding;
    protected ActivityMvpDelegate mvpDelegate;
    /**
     * Starts as false; isRetainInstance() returns it, and shouldInstanceBeRetained() combines it with isChangingConfigurations.
     */
    protected boolean retainInstance;
    /**
     * Stored by setPresenter and returned by getPresenter; it stays null until something calls
     * setPresenter.
     */
    public P presenter;
    public ToolbarView toolbar;

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The delegate call happens before super.onCreate, and so before the layout and binding
        // exist.
        getMvpDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        setSwipeBackEnable(true);
        // Searches inside the binding root rather than the whole window; returns null when absent,
        // so initToolbar skips setup.
        toolbar = (ToolbarView) binding.getRoot().findViewById(R.id.vg_focus_bar);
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
                AppManager.getInstance().finishActivity(BaseDataBindingActivity.this);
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
        getMvpDelegate().onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        getMvpDelegate().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPreResume is empty here; subclasses override it to run code after super.onResume but
        // before the delegate's resume call.
        onPreResume();
        getMvpDelegate().onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        getMvpDelegate().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getMvpDelegate().onRestart();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        getMvpDelegate().onContentChanged();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getMvpDelegate().onPostCreate(savedInstanceState);
    }

    protected void onPreResume() {
    }

    /**
     * Creates one delegate on first use and reuses it, so every lifecycle forward reaches the same
     * instance.
     */
    @NonNull
    protected ActivityMvpDelegate<V, P> getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new ActivityMvpDelegateImpl<V, P>(this);
        }
        return mvpDelegate;
    }

    @Override
    public Object onRetainNonMosbyCustomNonConfigurationInstance() {
        return null;
    }

    @Override
    @NonNull
    public V getMvpView() {
        // Unchecked cast: the concrete subclass must itself implement V, otherwise the mismatch
        // only shows up where the view is used as V.
        return (V) this;
    }

    @Override
    @NonNull
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object getNonMosbyLastCustomNonConfigurationInstance() {
        return getMvpDelegate().getNonMosbyLastCustomNonConfigurationInstance();
    }

    @Override
    public void setRetainInstance(boolean retainInstance) {
        this.retainInstance = retainInstance;
    }

    @Override
    public boolean isRetainInstance() {
        return retainInstance;
    }

    @Override
    public boolean shouldInstanceBeRetained() {
        // True only while retainInstance is set and the activity is recreated for a configuration
        // change. For example, with retainInstance true this is true during a rotation but false
        // on a normal finish.
        return retainInstance && isChangingConfigurations();
    }

    /**
     * Final, the retained object comes from the MVP delegate
     *
     * @return The object to save
     */
    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        // Final, so subclasses cannot replace the delegate's retained object with their own.
        return getMvpDelegate().onRetainCustomNonConfigurationInstance();
    }
}
