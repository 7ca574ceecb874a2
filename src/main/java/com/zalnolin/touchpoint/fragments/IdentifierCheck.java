package com.zalnolin.touchpoint.fragments;

/**
 * What TaskRunnable kind 21 does with a reply: validator decides whether the reply accepts the
 * identifier, then onSuccess runs; onFailure (a Runnable) runs when the request fails.
 */
public final class IdentifierCheck {
    public Object validator;
    public Object onSuccess;
    public Object onFailure;

    /** Decides whether body accepts identifier. */
    public interface Validator {
        boolean validate(String identifier, String body);
    }
}
