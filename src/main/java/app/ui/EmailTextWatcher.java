/*
 * Enables or disables the feedback dialog's send button on each edit of the email field, depending
 * on whether the text looks like an address.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalnolin.fmslib.ui.FMSEditText;

public final class EmailTextWatcher implements TextWatcher {
    public final FeedbackDialogFragment fragment;
    public final FMSEditText text;

    public EmailTextWatcher(FeedbackDialogFragment feedbackDfrag, FMSEditText editText) {
        this.fragment = feedbackDfrag;
        this.text = editText;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        this.fragment.sendButton.setEnabled(this.text.getText().toString().toString().matches(".*@.*\\..*"));
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
