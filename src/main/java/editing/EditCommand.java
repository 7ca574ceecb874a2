package editing;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * One annotation drawn on a page, kept as a path in page view coordinates.
 */
public class EditCommand {
    /** Scale shared by every command, following the page view's height. */
    public static float globalScale = 1.0f;
    public int id;
    public boolean selected;
    public final Path path = new Path();

    public EditCommand() {
    }

    /** Scales the annotation with its page view. */
    public void scale(float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy);
        this.path.transform(matrix);
    }
}
