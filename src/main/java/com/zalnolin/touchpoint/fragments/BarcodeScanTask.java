/*
 * Chosen by kind, this Runnable either checks camera permission for the given input or opens the
 * barcode scanning screen. Kind 0 calls checkCameraPermission with false. Every other kind builds
 * a TPBarcodeScanningFragment with the input as its pending text and an AssetReference (24) that
 * refers back to this fragment, then transitions to it.
 */
package com.zalnolin.touchpoint.fragments;

import common.AssetReference;

public final class BarcodeScanTask implements Runnable {
    public BarcodeScanTask(final TPEmbeddedDocumentFragment fragment,
                           final String input,
                           final int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
        this.input = input;
    }

    @Override final public void run() {
        switch (kind) {
            case 0: {
                fragment.checkCameraPermission(input, false);
                break;
            }
            default: {
                final TPBarcodeScanningFragment scanningFragment = new TPBarcodeScanningFragment();
                scanningFragment.pendingText = input;
                scanningFragment.analyzer = new AssetReference(24, fragment);
                fragment.transitionToFragment(scanningFragment, true);
            }
        }
    }

    public final int kind;
    public final TPEmbeddedDocumentFragment fragment;
    public final String input;
}
