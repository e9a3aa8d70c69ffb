/*
 * Mosby MVP activity on the swipe base, without the layout/init template of BaseViewStateActivity:
 * the subclass sets its own content view in onCreate. The delegate is created lazily and is called
 * in onCreate before super.onCreate; in every other lifecycle method after the super call.
 */
package com.ixnerix.yst.base;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.hannesdorfmann.mosby.mvp.delegate.ActivityMvpDelegate;
import com.hannesdorfmann.mosby.mvp.delegate.ActivityMvpDelegateCallback;
import com.hannesdorfmann.mosby.mvp.delegate.ActivityMvpDelegateImpl;

public abstract class ViewStateActivity<V extends MvpView, P extends MvpPresenter<V>> extends SwipeActivity implements MvpView, ActivityMvpDelegateCallback<V, P> {

    protected ActivityMvpDelegate mvpDelegate;
    /**
     * Starts false, so shouldInstanceBeRetained returns false until setRetainInstance(true) is
     * called.
     */
    protected boolean retainInstance;

    /**
     * Null until setPresenter stores one; the delegate reaches it through getPresenter and
     * setPresenter.
     */
    public P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getMvpDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getMvpDelegate().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMvpDelegate().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getMvpDelegate().onStart();
    }

    @Override
    protected void onStop() {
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
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getMvpDelegate().onPostCreate(savedInstanceState);
    }

    @NonNull
    protected ActivityMvpDelegate<V, P> getMvpDelegate() {
        // A null check instead of a field initializer gives a delegate even to a call made before
        // this class's fields are set up, such as one from a superclass constructor.
        if (mvpDelegate == null) {
            mvpDelegate = new ActivityMvpDelegateImpl<V, P>(this);
        }
        return mvpDelegate;
    }

    @Override
    public Object onRetainNonMosbyCustomNonConfigurationInstance() {
        // Subclasses that keep extra objects across configuration changes override this; null
        // means only the delegate's own state is kept.
        return null;
    }

    @Override
    public Object getNonMosbyLastCustomNonConfigurationInstance() {
        // Returns, through the delegate, the object the method above gave back before the
        // configuration change.
        return getMvpDelegate().getNonMosbyLastCustomNonConfigurationInstance();
    }

    @Override
    @NonNull
    public V getMvpView() {
        // Unchecked cast: it holds only if the concrete activity implements V, otherwise a
        // ClassCastException appears where V's methods are used.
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
    public void setRetainInstance(boolean retainInstance) {
        this.retainInstance = retainInstance;
    }

    @Override
    public boolean isRetainInstance() {
        return retainInstance;
    }

    @Override
    public boolean shouldInstanceBeRetained() {
        // Both are needed: isChangingConfigurations is true only while the activity is recreated,
        // e.g. on rotation, so nothing is retained when it finishes for good.
        return retainInstance && isChangingConfigurations();
    }

    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        // Final so subclasses cannot bypass the delegate, which builds the retained object; they
        // override onRetainNonMosbyCustomNonConfigurationInstance instead.
        return getMvpDelegate().onRetainCustomNonConfigurationInstance();
    }
}
