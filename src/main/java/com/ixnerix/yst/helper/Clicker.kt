/*
 * Re-declares View.OnClickListener.onClick, which takes a nullable View, for implementers.
 */
package com.ixnerix.yst.helper

import android.view.View

interface Clicker : View.OnClickListener {

    override fun onClick(v: View?)

}
