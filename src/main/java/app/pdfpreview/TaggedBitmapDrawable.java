/*
 * A bitmap drawable that also names the task loading into its image view. The reference is weak,
 * so the drawable never keeps a finished thread alive.
 */
package app.pdfpreview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

public final class TaggedBitmapDrawable extends BitmapDrawable {
    public final WeakReference taskRef;

    public TaggedBitmapDrawable(Resources resources, Bitmap bitmap, PageRenderTask pageRenderTask) {
        super(resources, bitmap);
        this.taskRef = new WeakReference(pageRenderTask);
    }
}
