package app.pdfpreview;

import android.content.Context;

import app.ui2.y_2;

public final class OpaqueImageView extends y_2 {
    @Override // android.view.View
    public final boolean isOpaque() {
        return true;
    }

    public OpaqueImageView(Context context) {
        super(context);
    }
}
