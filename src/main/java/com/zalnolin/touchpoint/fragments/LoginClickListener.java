/*
 * Handles the clicks on the AccountSignInFragment sign-in screen, choosing the action from the
 * integer code fixed at construction and reading the fragment's fields (email, verification code,
 * password, account fields) only at click time. Some codes just move the fragment to a numbered
 * step, and others open a web page or the SAML sign-in screen, or show a forgot-password dialog.
 * The remaining codes send requests, either direct authentication through TPServiceClient or JSON
 * POSTs to request-login-link, create-account or request-invite, each started on a new thread.
 * Responses go to handler objects built here with the fragment, so the listener itself holds
 * nothing but the fragment and the code.
 */
package com.zalnolin.touchpoint.fragments;


import com.tornetec.tp.dakotashy.R;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.touchpoint.model.TPAccountField;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPEnvironment;
import com.zalnolin.touchpoint.net.TPLoginLinkRequest;
import com.zalnolin.touchpoint.net.TPServiceClient;

import app.auth.AuthRequestContext;
import com.google.gson.Gson;
import okhttp3.MediaType;
import session.AppSession;
import okhttp3.Request;
import app.tasks.BackgroundTask;
import app.tasks.TaskRunner;
import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertDialog;
import app.ui.WebBrowserFragment;
import app.util.DeviceUtils;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LoginClickListener implements View.OnClickListener {
    public final int which;
    public final AccountSignInFragment fragment;

    public LoginClickListener(AccountSignInFragment fragment, int which) {
        this.which = which;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Stays null unless code 0 or code 12 builds a request, and only those branches use it.
        TPAuthenticationRequest request = null;
        AccountSignInFragment fragment = this.fragment;
        switch (this.which) {
            case 0:
                // The keyboard is hidden before the fields are read and the request is sent.
                DeviceUtils.hideKeyboard(view);
                request = TPAuthenticationRequest.authenticationRequestWithVerificationCode(
                        fragment.emailField.getText().toString(),
                        fragment.verificationCodeField.getText().toString());
                // The fragment itself receives the result of this authentication.
                TPServiceClient.authenticate(request, fragment);
                break;
            case 1:
                String string = fragment.emailField.getText().toString().trim();
                Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
                Matcher matcher = emailPattern.matcher(string);
                // Input that does not match does nothing: no progress is shown and no message is
                // given.
                if (matcher.matches()) {
                    fragment.showProgress();
                    // The handler is given the fragment and the trimmed email.
                    ResponseHandler handler = new ResponseHandler(fragment, string);
                    Request.Builder builder = TPServiceClient.newJsonRequest(Uri.withAppendedPath((Uri) AppSession.getInstance().baseUri, "request-login-link"));
                    // Null where delete-account passes the user's identifier, since no user is
                    // signed in at this step.
                    TPEnvironment byLoadingEnvironment = new TPEnvironment(null);
                    FMSWebserviceCommonRequestPayload byLoadingPayload = new FMSWebserviceCommonRequestPayload(byLoadingEnvironment);
                    TPLoginLinkRequest loginLinkRequest = new TPLoginLinkRequest();
                    loginLinkRequest.email = string;
                    // The login-link request carrying the email is attached to the payload, so it
                    // is serialized together with the environment.
                    byLoadingPayload.request = loginLinkRequest;
                    String serialize = new Gson().toJson(byLoadingPayload);
                    builder.post(RequestBody.create(serialize, MediaType.get("application/json; charset=utf-8")));
                    Request button = builder.build();
                    TaskRunnable task = new TaskRunnable(7, button, handler);
                    // The POST runs on a new thread so the click returns at once, and its outcome
                    // goes to the ResponseHandler.
                    new Thread(task).start();
                }
                break;
            case 2:
                // Codes 2, 3, 11, 13 and every code not listed all return the fragment to step 0.
                fragment.navigateToStep(0);
                break;
            case 3:
                fragment.navigateToStep(0);
                break;
            case 4:
                // The URL is read through the application context and the title through the
                // fragment, and both are passed to the browser under the url and title keys.
                String url = Application.getInstance().getString(R.string.terms_of_service_url);
                WebBrowserFragment browserFragment = new WebBrowserFragment();
                Bundle arguments = new Bundle();
                arguments.putString("url", url);
                arguments.putString("title", fragment.getString(R.string.terms_of_service_title));
                browserFragment.setArguments(arguments);
                fragment.transitionToFragment(browserFragment, true);
                break;
            case 5:
                // Same as code 4, but with the privacy policy URL and title.
                url = Application.getInstance().getString(R.string.privacy_policy_url);
                browserFragment = new WebBrowserFragment();
                arguments = new Bundle();
                arguments.putString("url", url);
                arguments.putString("title", fragment.getString(R.string.privacy_policy_title));
                browserFragment.setArguments(arguments);
                fragment.transitionToFragment(browserFragment, true);
                break;
            case 6:
                SamlLoginFragment samlLoginFragment = new SamlLoginFragment();
                // The sign-in fragment is stored as the new screen's authListener before the
                // transition.
                samlLoginFragment.authListener = fragment;
                fragment.transitionToFragment(samlLoginFragment, true);
                break;
            case 7:
                // Codes 7 and 8 switch between steps 8 and 7 of the fragment.
                fragment.navigateToStep(8);
                break;
            case 8:
                fragment.navigateToStep(7);
                break;
            case 9:
                fragment.navigateToStep(1);
                break;
            case 10:
                // getActivity returns null when the fragment is not attached, and the dialog is
                // then skipped with no other effect.
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    LayoutInflater layoutInflater = LayoutInflater.from(activity);
                    view = layoutInflater.inflate(R.layout.forgot_password_dialog, null, false);
                    Editable passwordEditable = fragment.passwordField.getText();
                    // A null Editable is read as an empty string.
                    String value = passwordEditable != null ? passwordEditable.toString() : "";
                    FMSEditText loginPasswordField = (FMSEditText) view.findViewById(R.id.code_entry_field);
                    // The dialog's entry field is filled only when the fragment's password field
                    // holds text.
                    if (!value.isEmpty()) {
                        loginPasswordField.setText(value);
                    }
                    AlertDialog alertDialog = new AlertDialog(activity, R.string.forgot_password_title, R.string.forgot_password_message, view);
                    // The send action gets a TaskRunner holding the fragment, the dialog's entry
                    // field and the activity. The cancel action has no handler.
                    AlertAction confirmAction = new AlertAction(R.string.forgot_password_send, AlertActionStyle.FMSAlertActionStyleDefault,
                            new TaskRunner(fragment, loginPasswordField, activity, 9));
                    AlertAction cancelAction = new AlertAction(R.string.completion_cancel, AlertActionStyle.FMSAlertActionStyleCancel, null);
                    alertDialog.addAction(confirmAction);
                    alertDialog.addAction(cancelAction);
                    alertDialog.show();
                    // The window is read after show() and may be null, hence the check.
                    Window window = alertDialog.getWindow();
                    if (window != null) {
                        window.setSoftInputMode(5);
                    }
                }
                break;
            case 11:
                fragment.navigateToStep(0);
                break;
            case 12:
                DeviceUtils.hideKeyboard(view);
                string = fragment.emailField.getText().toString().trim();
                if (TextUtils.isEmpty(string)) {
                    string = fragment.passwordField.getText().toString().trim();
                }
                matcher = Pattern.compile(".+@.+\\.[a-z]+").matcher(string);
                // An address failing the same pattern as in code 1 ends the click here, before any
                // account field is read.
                if (!matcher.matches()) {
                    return;
                }
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // Reads fieldCount entries of accountFields, so the array must hold at least that
                // many.
                for (int integer = 0; integer < fragment.fieldCount; integer++) {
                    TPAccountField field = fragment.accountFields[integer];
                    String identifier = field.identifier;
                    String eptorValue;
                    // A list field sends the value of its chosen option. An index of -1 means
                    // nothing is chosen, and the field is left out.
                    if (field.type.equals("list")) {
                        TPAccountField field2 = fragment.accountFields[integer];
                        int selOption = field2.selectedOption;
                        if (selOption == -1) {
                            continue;
                        }

                        eptorValue = field2.options[selOption].value;
                    } else {
                        // Each field is followed by a separator view in the container
                        eptorValue = ((FMSEditText) fragment.fieldsContainer.getChildAt(integer * 2)).getText().toString();
                        // Empty text fields are left out of the map.
                        if (TextUtils.isEmpty(eptorValue)) {
                            continue;
                        }
                    }
                    // A later field with the same identifier replaces an earlier one in the
                    // HashMap.
                    hashMap.put(identifier, eptorValue);
                }

                // With showSignUp set, the request is built from wildApricotResponse and the
                // checked email is not passed. Otherwise the email and the details map are passed
                // together.
                if (fragment.showSignUp) {
                    TPAuthenticationRequest authenticationRequest = new TPAuthenticationRequest(fragment.wildApricotResponse);
                    authenticationRequest.accountDetails = hashMap;
                    request = authenticationRequest;
                } else {
                    TPAuthenticationRequest authenticationRequest = new TPAuthenticationRequest(string, hashMap);
                    request = authenticationRequest;
                }
                // Only retryCount values 2 and 5 send anything: 2 posts to create-account and 5 to
                // request-invite, each with the same payload shape on a new thread. Any other
                // value ends the branch without sending.
                if (fragment.retryCount == 2) {
                    AuthRequestContext signUpRequest = new AuthRequestContext(fragment);
                    Request.Builder builder = TPServiceClient.newJsonRequest(Uri.withAppendedPath((Uri) AppSession.getInstance().baseUri, "create-account"));
                    FMSWebserviceCommonRequestPayload requestBody = new FMSWebserviceCommonRequestPayload(new TPEnvironment(null));
                    requestBody.request = request;
                    String serialize = new Gson().toJson(requestBody);
                    builder.post(RequestBody.create(serialize, MediaType.get("application/json; charset=utf-8")));
                    Request button = builder.build();
                    // The BackgroundTask receives the request object as well as the built HTTP
                    // request and the AuthRequestContext.
                    BackgroundTask task = new BackgroundTask(button, signUpRequest, request, 19);
                    new Thread(task).start();
                } else if (fragment.retryCount == 5) {
                    AuthRequestContext requestInvite = new AuthRequestContext(fragment);
                    Request.Builder builder = TPServiceClient.newJsonRequest(Uri.withAppendedPath((Uri) AppSession.getInstance().baseUri, "request-invite"));
                    FMSWebserviceCommonRequestPayload requestBody = new FMSWebserviceCommonRequestPayload(new TPEnvironment(null));
                    requestBody.request = request;
                    String serialize = new Gson().toJson(requestBody);
                    builder.post(RequestBody.create(serialize, MediaType.get("application/json; charset=utf-8")));
                    Request button = builder.build();
                    BackgroundTask task = new BackgroundTask(button, requestInvite, request, 20);
                    new Thread(task).start();
                }

                break;
            case 13:
                fragment.navigateToStep(0);
                break;
            default:
                fragment.navigateToStep(0);
                break;
        }
    }
}
