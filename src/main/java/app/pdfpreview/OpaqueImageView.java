/*
 * An image view that reports itself opaque, so Android can skip drawing what lies behind it.
 */
package app.pdfpreview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public final class OpaqueImageView extends AppCompatImageView {
    @Override // android.view.View
    public final boolean isOpaque() {
        return true;
    }

    public OpaqueImageView(Context context) {
        super(context);
    }
}
