/*
 * A compat button that keeps its accessibility content description in step with its text, unless a
 * different description was set.
 */
package com.zalnolin.fmslib.ui;

import android.content.Context;
import android.util.AttributeSet;

import app.common.FileLogger;

import androidx.appcompat.widget.AppCompatButton;

public class FMSButton extends AppCompatButton {

    public FMSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FMSButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    //Special defaults for Android when a text view doesn't already have a content description
    @Override
    public final void setText(CharSequence text, BufferType type) {
		// The description follows the text only while it is missing or still equals the old text.
		// With text and description both "OK", setText("Save") makes both "Save"; a custom
		// description is kept.
		if(type == BufferType.NORMAL ){
			CharSequence oldText = getText();
			CharSequence contentDescription = getContentDescription();
			if(contentDescription == null 
				|| (oldText != null && contentDescription.toString().equals(oldText.toString()))){
				setContentDescription(text);
			} 
		} 
		else {
			FileLogger.verbose("FMSButton.setText : Didn't update the content description because bufferType was not normal");
		}
		super.setText(text, type);
    }
}
