/*
 * Callback that receives a single string message from its caller.
 */
package com.zalnolin.touchpoint.fragments;

public interface StringCallback {

    public void onMessage(String message);
}
