/*
 * Pre-draw hook that rescales an ImageView's drawable through an image matrix so it fills the
 * view's width while keeping its aspect ratio.
 */
package app.categories;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.zalnolin.touchpoint.R;

public final class ImageFitOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
    public final ImageView view;
    public final Resources resources;

    public ImageFitOnPreDraw(ImageView view, Resources resources) {
        this.view = view;
        this.resources = resources;
    }

    @Override
    public boolean onPreDraw() {
        final ImageView v = view;

        // Once the matrix scale type is set, this check lets every later draw go ahead unchanged,
        // so the fit is computed only once.
        if (v.getScaleType() == ImageView.ScaleType.MATRIX)
            return true;

        float height = v.getMeasuredHeight();
        float width = v.getMeasuredWidth();

        float bitmapHeight = v.getDrawable().getIntrinsicHeight();
        float bitmapWidth = v.getDrawable().getIntrinsicWidth();

        v.setScaleType(ImageView.ScaleType.MATRIX);

        Matrix m = new Matrix();

        float scalePercentage = width / bitmapWidth;

        m.postScale(scalePercentage, scalePercentage);

        if (!resources.getBoolean(R.bool.horizontally_centered)) {
            // Centers the image vertically, e.g. a 300x400 view with a 150x100 drawable gives
            // scale 2 and y = (400 - 200) / 2 = 100.
            float y = (height - (bitmapHeight * scalePercentage)) / 2;
            int x = 0;
            m.postTranslate(x, y);
        }



        v.setImageMatrix(m);

        // Returning false cancels this frame, so the next frame draws with the new matrix.
        return false;
    }
}
