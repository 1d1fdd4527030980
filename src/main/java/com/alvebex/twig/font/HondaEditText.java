/*
 * An EditText that hands its XML attributes to TypefaceHelper to set a font; one built with only a
 * context has no attributes, so it keeps the default typeface.
 */
package com.alvebex.twig.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.TypefaceHelper;

public class HondaEditText extends EditText {

    public HondaEditText(Context context) {
        super(context);
    }

    public HondaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceHelper.applyFont(this, attrs);
    }

    public HondaEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypefaceHelper.applyFont(this, attrs);
    }
}
