/*
 * Abstract fragment base that caches its root view across view recreations and calls subclass
 * hooks in a fixed order. initParams runs in onCreate, initView only on the first inflation, and
 * initData in every onActivityCreated. It also turns setUserVisibleHint into onUserVisible or
 * onUserInvisible calls and offers helpers for starting activities.
 */
package com.ixnerix.yst.base;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    /**
     * Kept for the fragment's whole life, so a second onCreateView returns the same view with its
     * bound fields intact.
     */
    private View rootView;   //根视图
    private boolean viewInflated;
    protected boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super has stored it. Every call fires a callback, so repeated
        // true calls fire onUserVisible again.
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
                // A view can have only one parent, so it must be detached from the old container
                // before the fragment manager adds it again.
                parent.removeView(rootView);
            }
        } else {
            // attachToRoot is false: the container only supplies layout params, and the fragment
            // manager attaches the returned view.
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this,rootView);
            viewInflated = true;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs once the fragment holds its view (kotlinx views are looked up through
        // getView()), and only for a first inflation.
        if (viewInflated) {
            viewInflated = false;
            initView(view);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every onActivityCreated, while initView runs only on the first inflation, so
        // initData may run more than once against the same views.
        initData();
    }

    protected abstract void initParams();

    protected abstract void initView(View view);

    protected abstract void initData();

    /**
     * 子类实现,用于设置布局 view
     */
    protected abstract int getLayoutId();

    protected void openActivity(Class<?> tarActivity) {
        openActivity(null, tarActivity);
    }

    protected void openActivity(Bundle bundle, Class<?> tarActivity) {
        Intent intent = new Intent(getActivity(), tarActivity);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    protected void onFragmentResume(){}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
