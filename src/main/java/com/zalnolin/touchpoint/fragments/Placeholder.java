/*
 * Declares an empty class with no members.
 */
package com.zalnolin.touchpoint.fragments;

public final class Placeholder {}
