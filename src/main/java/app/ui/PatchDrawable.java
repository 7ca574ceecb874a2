/*
 * Wraps a NinePatch in a NinePatchDrawable, adding no behavior of its own.
 */
package app.ui;

import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;

public final class PatchDrawable extends NinePatchDrawable {
    public PatchDrawable(NinePatch patch) {
        super(patch);
    }
}
