package app.activity;

import android.text.Editable;

import com.zalnolin.fmslib.ui.FMSEditText;

import app.common.TextWatcherAdapter;
import app.ui.AlertAction;
import app.ui.AlertDialog;

/**
 * Keeps the activation-code prompt's submit action enabled only while the field holds something
 * besides white space (the code is submitted with white space removed).
 */
public final class FieldTextWatcher implements TextWatcherAdapter {
    public final AlertAction action;
    public final FMSEditText field;

    public FieldTextWatcher(AlertAction action, FMSEditText field) {
        this.action = action;
        this.field = field;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        action.enabled = !field.getText().toString().replaceAll("\\s+", "").isEmpty();
        AlertDialog owner = action.alert;
        if (owner != null) {
            owner.layoutButtons();
        }
    }
}
