/*
 * Phone action-bar item: a click looks up the library's default location and keeps the departments
 * that list phone numbers. It dials directly only when exactly one number is available, and
 * otherwise shows a bottom action sheet with a "call" action per number plus cancel. With no
 * location or no numbers, it shows the choose-store dialog.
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

import contacts.ContactDetail;
import contacts.Department;
import contacts.LocationInfo;

import java.util.ArrayList;
import java.util.List;

@Keep
public class TPPhoneItem extends ActionItem implements View.OnClickListener {

    public TPPhoneItem (){
        super();
    }

    @Override
    public String itemType (){
        return "phone";
    }

    @Override
    public void onClick (View  v){
        // telemetry
        logTelemetry();
        Context context = v.getContext();
        LocationInfo location = LocationInfo.findLocation(library.getDefaultLocationId());
        if ( null != location ){
        List<Department> departments = location.departments;
        ArrayList<Department> qualifiedDepartments = new ArrayList<>();
        for (Department department : departments){
            if ( department.getPhoneDetails().size() != 0 ){
                qualifiedDepartments.add(department);
            }
        }
        int size = qualifiedDepartments.size();
        if ( size > 0 ) {
            // Direct dialing needs exactly one qualifying department holding exactly one number.
            // For example, one department with 2 numbers, or two departments with one number each,
            // both lead to the list.
            if (size == 1) {
                Department d = qualifiedDepartments.get(0);
                int numbers = d.getPhoneDetails().size();
                if (numbers == 1) {
                    // call it
                    String number = d.getPhoneDetails().get(0).value;
                    callIntentToCall(number, context );
                } else {
                    // The unfiltered department list is passed; departments with no phone details
                    // add no entries because their inner loop is empty.
                    showListCallableContacts(departments, context);
                }
            } else {
                showListCallableContacts(departments, context);
            }
        } else {
            showChooseDefaultStoreDialog(context);
        }
        } else {
            showChooseDefaultStoreDialog(context);
        }
    }

    private void showListCallableContacts (List<Department> departments, Context context) {
        AlertDialog dialog = new AlertDialog(context, null, "", AlertControllerStyle.FMSAlertControllerStyleBottomActionSheet);
        ArrayList<AnnotatedActionEntry> entries = new ArrayList<>();

        for (Department detail : departments){
            List<ContactDetail> phoneDetails = detail.getPhoneDetails();
            for (ContactDetail contactDetail : phoneDetails){
                entries.add(new AnnotatedActionEntry(contactDetail, detail.name));
            }
        }
        for (AnnotatedActionEntry entry : entries) {
            // Each action is labelled with the call_x string formatted with the department's name,
            // and captures its own entry's number.
            String text = String.format(context.getString(R.string.call_x), entry.note);
            AlertAction action = new AlertAction(text, AlertActionStyle.FMSAlertActionStyleDefault, selected -> callIntentToCall(entry.value, context));
            dialog.addAction(action);
        }
        AlertAction cancelAction = new AlertAction(R.string.action_cancel, AlertActionStyle.FMSAlertActionStyleCancel, null);
        dialog.addAction(cancelAction);
        dialog.show();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call. When no
     * activity can handle it, resolveActivity returns null and nothing happens.
     */
    private void callIntentToCall(String number,Context context) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + number));
        if (callIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(callIntent);
        }
    }
}
