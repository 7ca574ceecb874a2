/*
 * Re-checks, on each text change, whether one button of the owning AccountSignInFragment should be
 * enabled. The value of kind picks which fields are read and which button is set, and any value
 * other than 0, 1 and 2 delegates to owner.updateSubmitEnabled.
 */
package com.zalnolin.touchpoint.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.common.TextWatcherAdapter;

/**
 * EditText watchers that enable the sign-in buttons once their fields hold valid input.
 */
public final class FieldValidationWatcher implements TextWatcherAdapter {
    public final int kind;
    public final AccountSignInFragment owner;

    public FieldValidationWatcher(AccountSignInFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        switch (this.kind) {
            case 0: {
                // The field is read from the owner rather than from s, and only its length is
                // checked: "12345" disables the button, "123456" enables it, and non-digits are
                // not rejected.
                final int length = owner.verificationCodeField.getText().toString().length();
                owner.verifyButton.setEnabled(length == 6);
                break;
            }
            case 1: {
                View button = this.owner.emailSubmitButton;
                // Trimming keeps leading or trailing spaces from failing the pattern.
                String emailString = this.owner.emailField.getText().toString().trim() ;
                boolean isValid = isEmail(emailString.trim()) ;
                button.setEnabled(isValid);
            } break;

            case 2: {
                View button = this.owner.loginButton;
                String emailString = this.owner.passwordField.getText().toString().trim() ;
                boolean isEmail = isEmail(emailString.trim()) ;
                button.setEnabled(isEmail && !TextUtils.isEmpty(this.owner.confirmPasswordField.getText()));
                } break ;

            default: {
                this.owner.updateSubmitEnabled();
                break;
            }
        }
    }

    private static boolean isEmail( String emailString ) {
        Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+" ) ;
        Matcher matcher = pattern.matcher(emailString) ;
        return matcher.matches();
    }

}
