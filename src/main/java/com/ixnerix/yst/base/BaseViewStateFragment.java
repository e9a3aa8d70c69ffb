/*
 * MVP fragment base (androidx Fragment; the presenter is created and attached in onViewCreated,
 * detached in onDestroyView) with the same view caching and hook order as the plain fragment base.
 * initParams runs after super.onCreate, initView in onViewCreated when the root was first inflated, and
 * initData after the activity is created. setUserVisibleHint is mapped to onUserVisible or
 * onUserInvisible, and helper methods start activities and show toasts through the host activity.
 */
package com.ixnerix.yst.base;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.hannesdorfmann.mosby.mvp.delegate.BaseMvpDelegateCallback;
import com.hannesdorfmann.mosby.mvp.delegate.FragmentMvpDelegate;
import com.hannesdorfmann.mosby.mvp.delegate.FragmentMvpDelegateImpl;

import yst.ixnerix.library.utils.ToastUtils;

/**
 * **************************************************
 * 描    述：Fragment的基类
 * **************************************************
 */

public abstract class BaseViewStateFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment implements MvpView {

    protected P presenter;

    /**
     * Survives view destruction, so a repeat onCreateView returns the same view together with the
     * ButterKnife bindings from the first inflation.
     */
    private View rootView;   //根视图
    private boolean viewInflated;
    protected boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Uses the stored hint rather than the argument; userVisible is updated before the
        // callback, so the hooks can read it.
        if (this.getUserVisibleHint()) {
            this.userVisible = true;
            this.onUserVisible();
        } else {
            this.userVisible = false;
            this.onUserInvisible();
        }
    }

    protected void onUserInvisible() {
    }

    protected void onUserVisible() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //已有根视图时从原父布局移除后复用
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                // Detaching from the previous parent lets the same view be added again, since a
                // view may have only one parent.
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this,rootView);
            viewInflated = true;
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called after each view creation, unlike initView, so data-loading code may run several
        // times on the cached views.
        initData();
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    protected void initParams() {
    }

    /**
     * 子类实现,用于设置布局 view
     */
    protected abstract int getLayoutId();

    public void openActivity(Class<?> tarActivity) {
        openActivity(null, tarActivity);
    }

    public void openActivity(Bundle bundle, Class<?> tarActivity) {
        Intent intent = new Intent(getActivity(), tarActivity);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    public void showToastResId(int resourceId) {
        showToast(getString(resourceId));
    }

    public void showToast(String message) {
        // getActivity supplies the context, so call this only while the fragment is attached.
        ToastUtils.show(getActivity(), message);
    }


    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView((V) this);
        // initView runs once the fragment holds its view and presenter (kotlinx views are looked up
        // through getView()), and only for a first inflation.
        if (viewInflated) {
            viewInflated = false;
            initView(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView(getRetainInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    protected void onFragmentResume(){}
}
