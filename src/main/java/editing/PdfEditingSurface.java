package editing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

/**
 * The layer over a page on which annotations are drawn, in the current tool's mode, colour and
 * opacity.
 */
public final class PdfEditingSurface extends View {
    /** The tool: 0 pen, 1 highlight, 2 text, 3 signature. */
    public int mode;
    public int color = Color.BLACK;
    /** Opacity in percent. */
    public int opacity = 100;
    public final ArrayList commands = new ArrayList();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PdfEditingSurface(Context context) {
        super(context);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int i) {
        this.color = i;
        invalidate();
    }

    public void setOpacity(int i) {
        this.opacity = i;
        invalidate();
    }

    /** Removes every annotation from the layer. */
    public void clear() {
        this.commands.clear();
        invalidate();
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        this.paint.setColor(this.color);
        this.paint.setAlpha(this.opacity * 255 / 100);
        for (int i = 0; i < this.commands.size(); i++) {
            canvas.drawPath(((EditCommand) this.commands.get(i)).path, this.paint);
        }
    }
}
