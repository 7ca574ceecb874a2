/*
 * A button that reads one boolean style attribute at construction into showBadge, false when
 * absent, then recycles the TypedArray.
 */
package com.zalnolin.fmslib.ui;

import app.common.StyleAttrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class FMSBadge extends FMSButton {
    public final boolean showBadge;

    public FMSBadge(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.singleAttr, 0, 0);

        showBadge = typedArray.getBoolean(0, false);
        typedArray.recycle();
    }
}
