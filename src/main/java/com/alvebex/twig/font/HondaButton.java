/*
 * A Button that passes its XML attributes to TypefaceHelper to set a font; the context-only
 * constructor has no attributes, so it skips that step and keeps the default typeface.
 */
package com.alvebex.twig.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import unnamed.TypefaceHelper;

public class HondaButton extends Button {

    public HondaButton(Context context) {
        super(context);
    }

    public HondaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceHelper.applyFont(this, attrs);
    }

    public HondaButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypefaceHelper.applyFont(this, attrs);
    }
}
