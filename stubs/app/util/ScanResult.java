// Stand-in for an ML Kit barcode result (ML Kit is not served): the decoded text, its corner points
// and the image size.
package app.util;

import android.graphics.Point;

public class ScanResult {
    public final String text;
    public final Point[] corners;
    public final int width;
    public final int height;

    public ScanResult(String text, Point[] corners, int width, int height) {
        this.text = text;
        this.corners = corners;
        this.width = width;
        this.height = height;
    }
}
