/*
 * A TextView whose two attribute-taking constructors pass the XML attributes to TypefaceHelper to
 * set a font; the context-only constructor skips that step.
 */
package com.alvebex.twig.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.TypefaceHelper;

public class HondaTextView extends TextView {

	public HondaTextView(Context context) {
		super(context);
	}

	public HondaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypefaceHelper.applyFont(this, attrs);
	}

	public HondaTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypefaceHelper.applyFont(this, attrs);
	}
}
