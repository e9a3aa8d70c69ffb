/*
 * Abstract LinearLayout base: both constructors lead to the two-argument one, which calls the
 * subclass's init once after super; getStringRes reads string resources.
 */
package com.vallevan.message.bus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class RootCustomView extends LinearLayout {

	public RootCustomView(Context context) {
		this(context, null);
	}

	public RootCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public String getStringRes(int resid) {
		return getResources().getString(resid);
	}

	public abstract void init();

}
