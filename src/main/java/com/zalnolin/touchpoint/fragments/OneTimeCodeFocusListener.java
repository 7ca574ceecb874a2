/*
 * When the verification-code field gains focus, the listener reads the clipboard and, if the first
 * item is plain text of exactly six digits, copies it into the sign-in fragment's field. It then
 * replaces the clipboard with an empty plain-text clip, so a later focus finds no matching code.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.zalnolin.touchpoint.activity.TPMainActivity;

public final class OneTimeCodeFocusListener implements View.OnFocusChangeListener {

    public final AccountSignInFragment fragment;
    public final TPMainActivity activity;

    public OneTimeCodeFocusListener(AccountSignInFragment fragment, TPMainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View api, boolean hasFocus) {
        if (hasFocus) {
            ClipboardManager clipboard =
                    (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            // An empty or missing clip does nothing, and only the first item's MIME type is
            // checked.
            if (clip != null && clip.getItemCount() > 0) {
                ClipDescription desc = clip.getDescription();
                String MIME_TYPE_TEXT = "text/plain";
                if (desc.getMimeType(0).equals(MIME_TYPE_TEXT)) {
                    String clipboardContent = clip.getItemAt(0).getText().toString();
                    // Builds the pattern ^\d{6}$. "123456" matches, while "12345" and "123 456" do
                    // not.
                    String ONE_TIME_CODE_REGEX = "^\\d{" + "6" + "}$";
                    if (clipboardContent.matches(ONE_TIME_CODE_REGEX)) {
                        fragment.verificationCodeField.setText(clipboardContent);
                        ClipData EMPTY_STRING_CLIP_DATA = ClipData.newPlainText("", "");
                        clipboard.setPrimaryClip(EMPTY_STRING_CLIP_DATA);
                    }
                }
            }
        }
    }
}
