/*
 * Handles a tap on one picker row. It stores the row's index in the pending account field, shows
 * that option's label in the sign-in form's edit box, rechecks whether submit is allowed, and then
 * closes the picker. The picker closes even when no request is pending.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;
import android.widget.TextView;

import app.tasks.TaskRunner;

import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.touchpoint.model.TPAccountField;

public final class AccountFieldOptionClickListener implements View.OnClickListener
{
    public final AccountFieldOptionsAdapter adapter;
    public final int optionIndex;

    public AccountFieldOptionClickListener(AccountFieldOptionsAdapter adapter, int optionIndex)
    {
        this.adapter = adapter;
        this.optionIndex = optionIndex;
    }

    @Override
    public void onClick(View view)
    {
        AccountFieldOptionsFragment fragment = adapter.fragment;
        TaskRunner requestCallback = fragment.requestCallback;
        if (requestCallback != null)
        {
            // The runner must carry the sign-in fragment as its target, the field as extra and the
            // field's edit box as extraView, because each is cast here.
            AccountSignInFragment signInFragment = (AccountSignInFragment) requestCallback.target;
            TPAccountField field = (TPAccountField) requestCallback.extra;
            int index = optionIndex;
            field.selectedOption = index;
            TextView fieldView = (FMSEditText) requestCallback.extraView;
            if (index == -1)
            {
                fieldView.setText("");
            } else
            {
                fieldView.setText(field.options[index].label);
            }
            signInFragment.updateSubmitEnabled();
        }
        fragment.dismissPresenting(true, null);
    }
}
