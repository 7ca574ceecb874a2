/*
 * Dispatches a view click to one action chosen by kind, casting target and extra to the types that
 * action needs. Kinds 0 to 6 open a URL in a custom tab, dismiss or show notification details,
 * sign in, close a dialog and its activity, run a web search and toggle a category identifier.
 * Every other kind takes the signature branch. That branch shares state with
 * SignaturePadController: each save adds to its savedPaths and savedCount, and the save that
 * brings the count to the field count merges the paths into the document JSON and closes the
 * dialog.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.FragmentActivity;

import app.dispatch.MultiCallback;
import app.dispatch.DocumentSaveTarget;
import dispatch.TaskRunner;
import app.common.CallbackHolder;
import app.forms.SignaturePadController;
import app.ui2.ListRefreshCallback;
import app.util.DateUtils;
import app.util.StorageDirs;

import com.zalnolin.fmslib.notifications.Notification;
import com.zalnolin.fmslib.notifications.NotificationDetailFragment;
import com.zalnolin.fmslib.notifications.NotificationsAdapter;
import com.zalnolin.fmslib.notifications.NotificationsFragment;
import com.zalnolin.touchpoint.R;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.controls.forms.SignatureGatherView;
import com.zalnolin.touchpoint.fragments.AccountSignInFragment;
import com.zalnolin.touchpoint.fragments.LibraryFragment2;
import com.zalnolin.touchpoint.fragments.SearchFragment;
import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;
import com.zalnolin.touchpoint.model.ContentNode;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPServiceClient;
import com.zalnolin.touchpoint.net.TPWildApricotRequest;
import com.google.android.gms.internal.measurement.g1_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles click events.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 6, negatives included, reaches the
     * default signature branch.
     */
    public final int kind;
    /**
     * Cast per kind with no type check, so a mismatched pairing throws ClassCastException at click
     * time; for example, kind 3 needs an AccountSignInFragment here and a TPMainActivity as extra.
     */
    public final Object target;
    /**
     * Holds the per-kind payload: a String for kinds 0 and 1, a Notification for 2, the activity
     * for 3 and 5, a TPCategory for 6, and a Dialog for 4 and the default branch.
     */
    public final Object extra;

    /**
     * Constructor.
     *
     * @param kind event type
     * @param target event sender
     * @param extra used to pass event data or context
     */
    public ClickHandler(final int kind, final Object target, final Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
                // Dismiss through the hosting fragment.
                NotificationDetailFragment f = (NotificationDetailFragment) target;
                // With no host the click does nothing; otherwise the TaskRunner carrying the
                // fragment and the string goes to dismissPresenting with animation on.
                FMSFragment presenter = f.findFragmentHost();
                if (presenter!=null) {
                    presenter.dismissPresenting(true, new TaskRunner(19, f, (String) extra));
                }
                break;

            case 2:
                // Show the notification's details.
                NotificationsAdapter adapter = (NotificationsAdapter) target;
                NotificationsFragment fragment = (NotificationsFragment) adapter.owner;
                // nav is used without a null check, so the list must sit inside a navigation host
                // when clicked.
                NavigationControllerFragment nav = fragment.findFragmentHost();
                NotificationDetailFragment details = new NotificationDetailFragment();

                Bundle args = new Bundle();

                Notification notification = (Notification) extra;
                args.putString("title", notification.title);
                args.putString("message", notification.message);
                args.putString("url", notification.url);
                // Only these four keys are passed; sentDate goes in already formatted by
                // DateUtils.formatIsoDate.
                args.putString("sentDate", DateUtils.formatIsoDate(notification.sentDate));

                details.setArguments(args);

                nav.pushFragment(details,true);
                break;

            case 3:
                // Sign in
                TPMainActivity host = (TPMainActivity) extra;
                AccountSignInFragment signIn = (AccountSignInFragment) target;
                try {
                    // The login row's first field holds the email (the login button is enabled
                    // only when it matches an email pattern) and its second the password.
                    Editable usernameText = signIn.passwordField.getText();
                    // requireNonNull throws into the catch below, which swallows it, so a null
                    // field text ends the click with no request and no progress indicator.
                    Objects.requireNonNull(usernameText);
                    String username = usernameText.toString();
                    Editable passwordText = signIn.confirmPasswordField.getText();
                    Objects.requireNonNull(passwordText);
                    String password = passwordText.toString();
                    // The boolean resource picks the request: when true, a token request goes out
                    // with a MultiCallback wrapping the fragment and host; otherwise the fragment
                    // itself is passed as the authentication callback.
                    if (signIn.getResources().getBoolean(R.bool.wildapricot_enabled)) {
                        TPServiceClient.requestAccessToken(new TPWildApricotRequest(username, password),
                                new MultiCallback(22, signIn, host, false));
                    } else {
                        TPServiceClient.authenticate(new TPAuthenticationRequest(username, password), signIn);
                    }
                    // Reached only if the request call returned without throwing.
                    signIn.showProgress();
                } catch (Exception e) {
                }
                break;

            case 4:
                // Dismiss the dialog and finish the activity.
                LibraryFragment2 library = (LibraryFragment2) target;
                ((Dialog) extra).dismiss();
                // The dialog is dismissed before the activity finishes; with no attached activity,
                // only the dismissal happens.
                Activity activity = (TPMainActivity) library.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;

            case 5:
                // Perform google search
                String content = ((SearchFragment)target).searchField.getText().toString();
                // appendQueryParameter encodes the text, so "cat food" becomes q=cat%20food; empty
                // text still builds a search with an empty q.
                Uri searchUri = Uri.parse("https://www.google.com/search").buildUpon()
                        .appendQueryParameter("q", content)
                        .build();
                ((TPMainActivity)extra).openInBrowser(searchUri);
                break;

            case 6:
                // Toggle the category's identifier in the shared list.
                g1_2 owner = (g1_2) target;
                // The clicked view must be an ImageView, because it is handed to CallbackHolder
                // and to q.
                ImageView toggleView = (ImageView) v;
                g1_2 current = g1_2.x();
                ContentNode node = (TPCategory) extra;
                String identifier = node.identifier();
                // Membership decides the direction: an absent identifier is appended and N gets a
                // ListRefreshCallback; a present one is removed and N gets a CallbackHolder built
                // from the owner, view and node.
                if (!((ArrayList) current.S_3).contains(identifier)) {
                    g1_2 store = g1_2.x();
                    ListRefreshCallback refresh = new ListRefreshCallback(4, owner);
                    ((ArrayList) store.S_3).add(node.identifier());
                    store.N(refresh);
                } else {
                    g1_2 store = g1_2.x();
                    CallbackHolder update = new CallbackHolder(owner, toggleView, node, 28);
                    ((ArrayList) store.S_3).remove(node.identifier());
                    store.N(update);
                }
                // Runs after either branch, so it sees the list already updated.
                g1_2.q(toggleView, node.identifier());
                break;

            case 0:
                // Open the URL with the built intent in the toolbar color.
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                Context context = (FragmentActivity) target;
                // OR-ing with 0xff000000 sets the alpha byte to full, so the toolbar color is
                // opaque even if the resource color has transparency.
                builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder().setToolbarColor(context.getResources().getColor(R.color.tp_colorPrimary) | 0xff000000).build());
                CustomTabsIntent customTabsIntent = builder.build();

                Intent intent = customTabsIntent.intent;
                intent.setData(Uri.parse(((String) extra)));
                context.startActivity(intent, customTabsIntent.startAnimationBundle);
                break;

            default:
                // Save the signature; after the last one, write all saved paths into the document's JSON.
                SignaturePadController me2 = (SignaturePadController) target;
                // A blank pad saves nothing and leaves savedCount unchanged, so completion cannot
                // fire from that click.
                if (!me2.signatureView.isBlank) {
                    // Page 2 and id sig1 give <outputDir>/2_sig1.png. Saving the same field again
                    // overwrites the file and its map entry, but still increments savedCount.
                    String filePath = me2.outputDir + "/" + me2.field.getPage() + "_" + me2.field.getId() + ".png";
                    SignatureGatherView signatureView = me2.signatureView;
                    FileOutputStream stream = null;
                    try {
                        stream = new FileOutputStream(filePath);
                        signatureView.signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    } catch (Exception e) {
                        // A failed write is only logged; the path is still recorded and counted
                        // below.
                        e.printStackTrace();
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    HashMap savedPaths = me2.savedPaths;
                    savedPaths.put(me2.field.getId(), filePath);
                    // Completion fires once savedCount reaches the number of fields.
                    // For 4 fields, that is after the fourth save.
                    if (++me2.savedCount >= me2.fields.size()) {
                        DocumentSaveTarget saveTarget = me2.completion;
                        String path = (String) saveTarget.path;
                        TPEmbeddedDocumentFragment fragment1 = (TPEmbeddedDocumentFragment) saveTarget.fragment;
                        try {
                            String strLine = StorageDirs.readText(new File(path));
                            JSONObject json = new JSONObject(strLine);
                            // Each path is written into the JSON under its field id, replacing any
                            // existing key, and then removed, so savedPaths is empty afterwards.
                            Iterator<Map.Entry<String, String>> it = savedPaths.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry<String, String> itemObj = it.next();
                                json.put(itemObj.getKey(), itemObj.getValue());
                                System.out.println(itemObj.getKey() + " = " + itemObj.getValue());
                                it.remove();
                            }
                            StorageDirs.writeText(json.toString(), new File(path));
                        } catch (JSONException e) {
                            // Malformed document JSON is only logged: the file is not rewritten,
                            // but the pending action and the dialog dismissal still run.
                            e.printStackTrace();
                        }
                        fragment1.performPendingAction(path);
                        ((Dialog) extra).dismiss();
                    }
                }
                break;
        }
    }
}
