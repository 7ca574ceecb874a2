package com.zalnolin.fmslib.ui;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import app.compat.SystemUiCompat;

import androidx.appcompat.widget.AppCompatEditText;

public class FMSEditText extends AppCompatEditText {
	
	public FMSEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupEditor();
	}
	
	public final void setupEditor() {
		
		//keep the IME from switching to its full-screen extract UI
		int imeOptions = getImeOptions();
		// OR-ing the flag keeps any IME action or other flags already set.
		imeOptions = (imeOptions == 0) ? EditorInfo.IME_FLAG_NO_EXTRACT_UI : imeOptions | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
		setImeOptions(imeOptions);
		
		// mirror the current hint into the content description
		CharSequence hint = getHint();
		// Called with the current hint, this seeds the content description when none exists.
		setHintText(hint);
		
	 	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			SystemUiCompat.applyCursorDrawable(this);
	 	}
	}
	
    //Special defaults for Android when a text view doesn't already have a content description
	public final void setHintText(CharSequence hint) {
		CharSequence oldHint = getHint();
		CharSequence contentDescription = getContentDescription();		
		// The same rule as FMSButton.setText: the description tracks the hint unless it was set to
		// something else.
		if(contentDescription == null 
			|| (oldHint != null && contentDescription.toString().equals(oldHint.toString()))){
			setContentDescription(hint);
		} 
		super.setHint(hint);
	}
	
    @Override
    public Editable getText() {
    	// never returns null; an empty editable is handed out instead
    	Editable text = super.getText();
    	if(text == null){
    		return Editable.Factory.getInstance().newEditable("");
    	} else {
    		return text;
    	}
    }

	/**
	 * This constructor skips setupEditor and does not pass on defStyle.
	 */
	public FMSEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}
}
