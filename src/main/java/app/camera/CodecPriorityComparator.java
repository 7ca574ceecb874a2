/*
 * Sorts capture outputs by owner class, or hands the comparison to another comparator. The int
 * kind set at construction picks the mode, and the delegate is used only outside kind 0.
 */
package app.camera;

import android.media.MediaCodec;

import java.util.Comparator;

import app.capture.OutputSpec;
import androidx.camera.core.Preview;
import ui.actions.ActionOrderComparator;

public final class CodecPriorityComparator implements Comparator {

    public final int kind;
    public final Object delegate;

    public CodecPriorityComparator(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Kind 0 compares two OutputSpec values by rank. Any other kind casts the delegate to
        // ActionOrderComparator and unboxes its invoke result through Number.
        switch(kind) {
            case 0:
                OutputSpec e2 = (OutputSpec) a;
                OutputSpec e3 = (OutputSpec) b;
                final Class<?> e2Supported = e2.output.ownerClass;
                // Preview ranks 0, MediaCodec 2, everything else 1, so an ascending sort
                // puts preview outputs first and MediaCodec outputs last. The difference stays
                // within -2..2.
                int e2Priority = (e2Supported == MediaCodec.class
                        ? 2
                        : (e2Supported == Preview.class ? 0 : 1));
                final Class<?> e3Supported = e3.output.ownerClass;
                int e3Priority = (e3Supported == MediaCodec.class
                        ? 2
                        : (e3Supported == Preview.class ? 0 : 1));

                // Example: a Preview output against a MediaCodec output gives 0 - 2 = -2, so the
                // preview sorts first.
                return e2Priority - e3Priority;
        }
        return ((Number) ((ActionOrderComparator) delegate).invoke(a, b)).intValue();
    }
}
