// Stand-in for the ML Kit barcode source interface (ML Kit is not served): the decoded text and where
// it sits in the image.
package app.document;

import android.graphics.Point;
import android.graphics.Rect;

public interface DocumentCallback {
    int getWidth();

    int getHeight();

    Point[] getCorners();

    String getStringValue();

    Rect computeBoundingRect();
}
