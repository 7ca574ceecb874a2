package app.forms;

import android.app.Activity;
import android.app.Dialog;

import app.ui.AlertAction;
import app.ui.AlertActionHandler;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;
import app.ui2.FormDefinition;
import app.util.StorageDirs;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.model.form.TPFormField;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Checks a form's saved data (userformdata.json in the document folder, keyed by field id)
 * against its fields before the pending action runs. missingFields lists the fields left empty;
 * dialog names them, and present() gives it the choice to go ahead anyway (onContinue) or to go
 * back to the form. With none missing, onContinue runs at once.
 */
public final class FormSubmitDialog {
    public final ArrayList missingFields = new ArrayList();
    public final Dialog dialog;
    public final AlertActionHandler onContinue;

    public FormSubmitDialog(Activity activity, FormDefinition form, String directory, AlertActionHandler onContinue) {
        this.onContinue = onContinue;
        JSONObject data;
        try {
            data = new JSONObject(StorageDirs.readString(new File(directory, "userformdata.json")));
        } catch (Exception e) {
            // Unreadable data counts as an empty form.
            data = new JSONObject();
        }
        StringBuilder labels = new StringBuilder();
        for (Object obj : form.getFields()) {
            TPFormField field = (TPFormField) obj;
            if (data.optString(field.getId()).isEmpty()) {
                this.missingFields.add(field);
                if (labels.length() > 0) {
                    labels.append('\n');
                }
                labels.append(field.getLabel());
            }
        }
        this.dialog = new AlertDialog(activity, activity.getString(R.string.form_missing_fields_title), labels.toString(),
                AlertControllerStyle.FMSAlertControllerStyleAlert);
        // With nothing to ask, the caller only dismisses the dialog: the action goes ahead now.
        if (this.missingFields.isEmpty()) {
            onContinue.handle(null);
        }
    }

    /** Adds the dialog's actions: go ahead with the empty fields, or cancel and keep editing. */
    public void present() {
        AlertDialog alert = (AlertDialog) this.dialog;
        alert.addAction(new AlertAction(R.string.form_submit_anyway, AlertActionStyle.FMSAlertActionStyleDefault, this.onContinue));
        alert.addAction(new AlertAction(R.string.button_cancel, AlertActionStyle.FMSAlertActionStyleCancel, null));
    }
}
