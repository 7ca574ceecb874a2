package app.activity;

import android.net.Uri;

import com.zalnolin.touchpoint.activity.TPMainActivity;

import app.dispatch.MultiCallback;
import documents.Document;

/**
 * Opening a document again after something the user had to do first. Kind 0 presents the sign-in
 * screen (MultiCallback 17), which opens the document once signed in; kind 1 opens it again
 * after a permission answer.
 */
public final class LoginRunnable implements Runnable {
    public final TPMainActivity activity;
    public final Document document;
    public final String categoryId;
    public final Uri launchingURL;
    public final int kind;

    public LoginRunnable(TPMainActivity activity, Document document, String categoryId, Uri launchingURL, int kind) {
        this.activity = activity;
        this.document = document;
        this.categoryId = categoryId;
        this.launchingURL = launchingURL;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            new MultiCallback(17, activity, new LoginRunnable(activity, document, categoryId, launchingURL, 1)).handle(null);
        } else {
            activity.openDocument(document, categoryId, launchingURL);
        }
    }
}
