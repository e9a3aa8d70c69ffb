/*
 * Presenter for StartView that only holds the Activity it is given.
 */
package com.ixnerix.yst.ui.presenter

import android.app.Activity
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.ui.bridge.StartView

class StartPresenter(val activity: Activity) : MvpBasePresenter<StartView>() {


}
