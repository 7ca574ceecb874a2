/*
 * Email action-bar item. It reads an optional subject and body from its config node. On click it
 * gathers every email contact from the departments of the library's default location. One contact
 * opens the mail chooser directly, several contacts are offered in a bottom action sheet labelled
 * with their department names, and no location or no email contacts falls back to the choose-store
 * dialog. sendEmail builds a mailto SENDTO intent, adding the subject and body only when they are
 * non-empty.
 */
package com.zalnolin.touchpoint.model.actionbar;

import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Keep;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.model.TPAppData;

import contacts.ContactDetail;
import contacts.Department;
import contacts.LocationInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Keep
public class TPEmailItem extends ActionItem implements View.OnClickListener {
    public static final String kSubject = "subject";
    public static final String kBody = "body";

    String subject = null;
    String body = null;


    public TPEmailItem (){
        super();
    }

    @Override
    public String itemType (){
        return "email";
    }

    @Override
    public void fillSpecificKeys(JSONObject node, JSONObject docJson, TPAppData appData) {
        super.fillSpecificKeys(node, docJson, appData);
        try {
            // Missing or JSON-null keys leave the field null. Any exception is swallowed, so a
            // field read before the failure keeps its value.
            if ( node.has("subject") && !node.isNull("subject")){
                subject = node.getString("subject");
            }
            if ( node.has("body") && !node.isNull("body")){
                body = node.getString("body");
            }
        } catch (Exception ex){

        }
    }

    @Override
    public void onClick (View v){
        // telemetry
        logTelemetry();
        Context context = v.getContext();
        LocationInfo location = LocationInfo.findLocation(library.getDefaultLocationId());
        if ( null != location ){
        ArrayList<TaggedActionEntry> entries = new ArrayList<>();
        List<Department> departments = new ArrayList<>();
        List<Department> locationDepartments = location.departments;
        // Departments without email details are dropped, then each contact detail becomes one
        // entry tagged with its department's name. For example, two departments with 2 and 1
        // addresses give 3 entries, and so an action sheet with 3 send actions plus cancel.
        for (Department department : locationDepartments){
            if ( department.getEmailDetails().size() != 0 ){
                departments.add(department);
            }
        }

        for (Department detail : departments){
            List<ContactDetail> phoneDetails = detail.getEmailDetails();
            for (ContactDetail contactDetail : phoneDetails){
                entries.add(new TaggedActionEntry(contactDetail, detail.name));
            }
        }


        int size = entries.size();
        if ( size > 0 ) {
            // Exactly one address skips the dialog and goes straight to the mail chooser.
            if ( size == 1 ){
                TaggedActionEntry first = entries.get(0);
                sendEmail(context, first.value);
            } else {
                AlertDialog dialog = new AlertDialog(context, null, "", AlertControllerStyle.FMSAlertControllerStyleBottomActionSheet);
                for (TaggedActionEntry entry : entries) {
                    String text = String.format(context.getString(R.string.to_x_label), entry.tag);
                    // Each action's lambda captures its own entry, so choosing it mails that
                    // entry's address.
                    AlertAction action = new AlertAction(text, AlertActionStyle.FMSAlertActionStyleDefault, selected -> sendEmail(context, entry.value));
                    dialog.addAction(action);
                }
                AlertAction cancelAction = new AlertAction(R.string.action_cancel, AlertActionStyle.FMSAlertActionStyleCancel, null);
                dialog.addAction(cancelAction);
                dialog.show();
            }
        } else {
            // Reached when the location exists but none of its departments lists an email address.
            showChooseDefaultStoreDialog(context);
        }
        } else {
            showChooseDefaultStoreDialog(context);
        }

    }

    private void sendEmail (Context context, String entry) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + entry));
        // Empty strings are treated like null and not attached, so the mail app starts with no
        // subject or text.
        if (subject != null && !subject.isEmpty()) {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject );
        }
        if ( body != null && !body.isEmpty() ) {
            emailIntent.putExtra(Intent.EXTRA_TEXT,   body );
        }
        // The intent is wrapped in a chooser titled with the email_intent_title string, so the
        // user picks the mail app each time.
        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.email_intent_title)));
    }

    public String getSubject (){
        return subject;
    }

    public String getBody (){
        return body;
    }
}
