/*
 * Dispatches a button click to one of five actions chosen by the integer code fixed at
 * construction, reading the three untyped Object fields as whatever types that code needs. Code 0
 * starts an authentication request and code 1 opens an account-field options screen wired to a
 * text field. Code 2 posts a delete-account request on a new thread, and code 3 passes one map per
 * rating bar plus an optional comment to g1_2.o, then dismisses the dialog. Any other code
 * forwards the click to a CategoryRowBuilder. The fields are set once in the constructor and are
 * only read in onClick.
 */
package com.zalnolin.touchpoint.fragments;


import com.tornetec.tp.dakotashy.R;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import categories.CategoryRowBuilder;
import okhttp3.Request;
import app.tasks.TaskRunner;
import okhttp3.RequestBody;
import documents.Document;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.touchpoint.model.ContentNode;
import com.zalnolin.touchpoint.model.TPAccountField;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPEnvironment;
import com.zalnolin.touchpoint.net.TPServiceClient;
import com.google.android.gms.internal.measurement.g1_2;

import app.common.CallbackHolder;
import account.AccountManager;
import auth.UserSession;
import session.AppSession;
import com.google.gson.Gson;
import okhttp3.MediaType;

import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * The three Object fields are cast according to which, and a wrong type throws ClassCastException
 * on click. 0 expects AccountSignInFragment, AccountManager, Resources. 1 expects AccountSignInFragment,
 * TPAccountField, FMSEditText. 2 expects ActionsFragment, View, RelativeLayout. 3 expects Dialog,
 * Document, FMSEditText. Any other code expects CategoryRowBuilder, TPCategory, View.
 */
public final class DialogActionListener2 implements View.OnClickListener {
    public final Object target;
    public final Object extra;
    public final Object extraView;
    /**
     * Selects the branch in onClick. It is final, so a given listener performs the same action on
     * every click.
     */
    public final int which;

    public DialogActionListener2(Object target, Object extra, Object extraView, int which) {
        this.which = which;
        this.target = target;
        this.extra = extra;
        this.extraView = extraView;
    }

    @Override
    public final void onClick(View view) {
        Object category;
        switch (this.which) {
            case 0:
                AccountSignInFragment fragment = (AccountSignInFragment) this.target;
                // Progress and step 4 are shown before the request starts, and the result goes to
                // the CallbackHolder, not the fragment.
                fragment.showProgress();
                fragment.navigateToStep(4);
                TPAuthenticationRequest request = new TPAuthenticationRequest();
                CallbackHolder resultHandler = new CallbackHolder(fragment, (AccountManager) this.extra, (Resources) this.extraView, 18);
                // The request comes from the no-argument constructor, so no email or code is set
                // on it in this branch.
                TPServiceClient.authenticate(request, resultHandler);
                break;
            case 1:
                fragment = (AccountSignInFragment) this.target;
                AccountFieldOptionsFragment optionsFragment = new AccountFieldOptionsFragment();
                // The chained assignment stores the field on the new fragment and keeps it in a
                // local, so the same object also goes to the TaskRunner below.
                TPAccountField field = optionsFragment.accountField = (TPAccountField) this.extra;
                FMSEditText text = (FMSEditText) this.extraView;
                // The fragment, field and edit text are handed to a TaskRunner set as the options
                // fragment's requestCallback before the screen is shown.
                optionsFragment.requestCallback = new TaskRunner(fragment, field, text, 10);
                fragment.transitionToFragment(optionsFragment, true);
                break;
            case 2:
                ActionsFragment accountFragment = (ActionsFragment) this.target;
                View rowView = (View) this.extra;
                RelativeLayout layout = (RelativeLayout) this.extraView;
                FragmentViews callback = new FragmentViews(accountFragment, rowView, layout);
                // The URL is the session's base URI with the segment delete-account appended, so a
                // base of x gives x/delete-account.
                Request.Builder builder = TPServiceClient.newJsonRequest(Uri.withAppendedPath((Uri) AppSession.getInstance().baseUri, "delete-account"));
                // The signed-in user's identifier is read from AccountManager and sent with the
                // request. The login-link request passes null instead.
                String token = (String) ((UserSession) AccountManager.getInstance().session).identifier;
                TPEnvironment environment = new TPEnvironment(token);
                FMSWebserviceCommonRequestPayload payload = new FMSWebserviceCommonRequestPayload(environment);
                // Only the environment carrying the identifier is serialized here. No request
                // object is set on the payload, unlike the login-link branch.
                String serialize = new Gson().toJson(payload);
                builder.post(RequestBody.create(serialize, MediaType.get("application/json; charset=utf-8")));
                Request button = builder.build();
                // The POST runs on a new plain thread so the click returns at once, and its
                // outcome is handed to the FragmentViews callback built above.
                TaskRunnable task = new TaskRunnable(8, button, callback);
                new Thread(task).start();
                break;
            case 3:
                // The two arrays are parallel: index i pairs a label string with its rating bar,
                // so both must keep the same length and order.
                int[] serviceLabels = new int[]{R.string.rating_label_content, R.string.rating_label_presentation, R.string.rating_label_usefulness};
                int[] funLabelList = new int[]{R.id.rating_bar_1, R.id.rating_bar_2, R.id.rating_bar_3};
                // One UUID is put in every rating map and in the comment map, so all records from
                // this click share the same ratingIdentifier.
                String uuid = UUID.randomUUID().toString();
                Context context = Application.getInstance();
                Dialog dialog = (Dialog) this.target;
                // The Document is held as a ContentNode, and only identifier() is called on it.
                ContentNode document = (Document) this.extra;
                for (int i = 0, s = serviceLabels.length; i < s; i++) {
                    String ratingCategory = context.getString(serviceLabels[i]);
                    // getRating returns a float, so the value is sent as text such as 3.5 or 0.0.
                    // A bar the user never touched still produces a record with its current value.
                    String ratingValue = "" + ((RatingBar) dialog.findViewById(funLabelList[i])).getRating();
                    // A new map is made for each bar, and LinkedHashMap keeps the keys in the
                    // order they are put.
                    LinkedHashMap param = new LinkedHashMap<>();

                    param.put("identifier", document.identifier());
                    param.put("ratingCategory", ratingCategory);
                    param.put("ratingValue", ratingValue);
                    param.put("ratingIdentifier", uuid);
                    g1_2.o("document rating", param);
                }
                Editable edittext = ((FMSEditText) this.extraView).getText();
                // The comment map is sent only when the field holds at least one character, and
                // whitespace alone counts.
                if (edittext.length() > 0) {
                    LinkedHashMap param = new LinkedHashMap<>();
                    param.put("identifier", document.identifier());
                    param.put("comment", edittext.toString());
                    param.put("ratingIdentifier", uuid);
                    g1_2.o("document comment", param);
                }
                // The dialog is dismissed only after every map has been passed on.
                dialog.dismiss();
                break;
            default:
                category = this.extra;
                ((CategoryRowBuilder) this.target).onAction(view, (TPCategory) category, (View) this.extraView);
                break;
        }


    }
}
