/*
 * A Paint typed as Serializable, with no members of its own.
 */
package app.paint;

import android.graphics.Paint;

import java.io.Serializable;

public final class SerializablePaint extends Paint implements Serializable {
}
