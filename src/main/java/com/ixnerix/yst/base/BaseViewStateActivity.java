/*
 * Adds a Mosby MVP delegate on top of the activity base that handles the toolbar and init hooks.
 * The delegate is created lazily and is called in onCreate before the base setup runs; in every
 * other lifecycle method it is called after the super call. The activity is handed to the delegate
 * as its callback: it stores the presenter, exposes itself as the view and reports the
 * retainInstance flag.
 */
package com.ixnerix.yst.base;

import android.os.Bundle;
import androidx.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.hannesdorfmann.mosby.mvp.delegate.ActivityMvpDelegate;
import com.hannesdorfmann.mosby.mvp.delegate.ActivityMvpDelegateCallback;
import com.hannesdorfmann.mosby.mvp.delegate.ActivityMvpDelegateImpl;

/**
 * **************************************************
 * 描    述：Activity 的基类
 * **************************************************
 */

public abstract class BaseViewStateActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActivity implements MvpView, ActivityMvpDelegateCallback<V, P> {

    protected ActivityMvpDelegate mvpDelegate;
    protected boolean retainInstance;

    public P presenter;

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, and therefore before the base class inflates the layout and
        // calls initView, initToolbar and initData.
        getMvpDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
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
        // onPreResume is an empty hook called between super.onResume and the delegate's resume
        // call, for subclasses to override.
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

    @NonNull
    protected ActivityMvpDelegate<V, P> getMvpDelegate() {
        // Built once on first use, so every lifecycle forward, including the one in onCreate,
        // reaches the same delegate.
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
        // Unchecked cast: the concrete subclass must implement V.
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
        // retainInstance starts as false; subclasses turn retention on with setRetainInstance.
        return retainInstance;
    }

    @Override
    public boolean shouldInstanceBeRetained() {
        // For example, with retainInstance true this gives true during a rotation, but false when
        // the activity finishes on back press because no configuration change is under way.
        return retainInstance && isChangingConfigurations();
    }

    /**
     * Final, the retained object comes from the MVP delegate
     *
     * @return The object to save
     */
    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        // Final, so the object kept across configuration changes is always the one the delegate
        // supplies.
        return getMvpDelegate().onRetainCustomNonConfigurationInstance();
    }

}
