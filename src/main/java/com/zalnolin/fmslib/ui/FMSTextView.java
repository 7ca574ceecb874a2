/*
 * An AppCompatTextView that keeps its content description in step with its text. A NORMAL-buffer
 * setText copies the new text into the content description when none is set or when the
 * description still matches the old text, so a description set separately survives later text
 * changes. The constructor prints a stack trace when the context is not a ContextThemeWrapper and
 * then carries on.
 */
package com.zalnolin.fmslib.ui;

import app.common.FileLogger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.AppCompatTextView;

public class FMSTextView extends AppCompatTextView
{
    public FMSTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);

        if (!(context instanceof ContextThemeWrapper))
        {
            try
            {
                throw new Exception("FMSTextView initialized with something other than an Activity or ContextThemeWrapper. This is probably a bug.");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void setText(CharSequence text, BufferType type)
    {
        if (type == BufferType.NORMAL)
        {
            CharSequence currentText = this.getText();
            CharSequence currentContentDescription = this.getContentDescription();

            // For example, with text "OK" and description "OK", setText("Cancel") also makes the
            // description "Cancel". With description "Confirm", the description stays as it is.
            if (currentContentDescription == null || (currentText != null && currentContentDescription.toString().equals(currentText.toString())))
            {
                this.setContentDescription(text);
            }
        }
        else
        {
            FileLogger.verbose("FMSTextView.setText : Didn't update the content description because bufferType was not normal");
        }

        // The text is set in every case, after the description has been handled.
        super.setText(text, type);
    }
}
