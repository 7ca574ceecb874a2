/*
 * Holds timed scan state for a PdfViewerFragment, starting inactive with a zero timestamp.
 */
package com.zalnolin.touchpoint.fragments;

import state.TimedState;

public final class ScanState extends TimedState {

    public final PdfViewerFragment owner;

    /**
     * Initialize the state
     */
    public ScanState(PdfViewerFragment owner) {
        super();
        this.owner = owner;
        timestamp = 0L;
        active = false;
    }
}
