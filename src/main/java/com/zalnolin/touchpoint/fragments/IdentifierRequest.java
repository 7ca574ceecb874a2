package com.zalnolin.touchpoint.fragments;

/**
 * The identifier a verification request checks (TaskRunnable kind 21) and the IdentifierCheck
 * that judges the reply.
 */
public final class IdentifierRequest {
    public Object bus;
    public Object identifier;
}
