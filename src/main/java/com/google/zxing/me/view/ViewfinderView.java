/*
 * Declares a View type with no drawing of its own, usable from XML layouts.
 */
package com.google.zxing.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewfinder view StaticFun.adaptView dispatches on by its class name: a plain View whose
 * layout params and padding StaticFun scales.
 */
public class ViewfinderView extends View {

	/**
	 * Layout inflation calls this (Context, AttributeSet) constructor.
	 */
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
