package com.zalnolin.touchpoint.fragments;

/**
 * Receives the four-character code of a code request (TaskRunnable kind 16). onFailure is a
 * Runnable run when the request fails.
 */
public abstract class CodeCallback {
    public Object onFailure;

    public abstract void onCodeReceived(String code);
}
