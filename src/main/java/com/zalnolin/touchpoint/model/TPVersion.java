/*
 * Wraps a version string for ordering. parts holds one element, the untrimmed input, so compareTo
 * reduces to plain string comparison: "1.10" sorts before "1.9". normalized is trimmed, but
 * compareTo never reads it.
 */
package com.zalnolin.touchpoint.model;

public final class TPVersion implements Comparable {

    public final String normalized;
    public final String[] parts;

    public TPVersion (String version) {

        normalized = version.trim();
        this.parts = new String[1];
        this.parts[0] = version;
    }

    @Override public final int compareTo (Object o) {

        TPVersion version = (TPVersion) o;

        if (parts.length < version.parts.length) return -1;
        if (parts.length > version.parts.length) return 1;
        for (int i = 0; i < parts.length; i++) {
            int acc = parts[i].compareTo(version.parts[i]);
            if (acc != 0) return acc;
        }
        return 0;
    }


}
