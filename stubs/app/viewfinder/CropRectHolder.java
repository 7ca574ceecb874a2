// Stand-in for the CameraX preview view's crop-rect holder (CameraX is not served): the sensor rect,
// replaced under the holder's lock.
package app.viewfinder;

import android.graphics.Rect;

public class CropRectHolder {
    public Rect cropRect;
}
