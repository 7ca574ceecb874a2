/*
 * Parcelable base that carries an optional parent state, writing it as its single parcelable field
 * and reading it back in the Parcel constructor.
 */
package viewstate;

import H0.StateCreator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable state that wraps an optional parent state.
 */
public abstract class BaseSavedState
        implements Parcelable {
    public static final EmptyState EMPTY_STATE = new EmptyState();
    public final Parcelable superState;

    public BaseSavedState() {
        superState = null;
    }

    public BaseSavedState(final Parcelable superState) {
        // Null is rejected here; passing EMPTY_STATE instead records no parent, leaving superState
        // null.
        if (superState == null) {
            throw new IllegalArgumentException(
                    "superState must not be null"
            );
        }

        if (superState == EMPTY_STATE) {
            this.superState = null;
        } else {
            this.superState = superState;
        }
    }

    public BaseSavedState(
            final Parcel source,
            final ClassLoader loader
    ) {
        final Parcelable superState;
        superState = source.readParcelable(loader);

        // A parcel with no parent stored yields EMPTY_STATE rather than null, so a restored
        // object's superState is never null.
        if (superState != null) {
            this.superState = superState;
        } else {
            this.superState = EMPTY_STATE;
        }
    }

    public static final Creator<BaseSavedState> CREATOR =
            new StateCreator(3);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(
            final Parcel dest,
            final int flags
    ) {
        // Writes superState as is; it is null when the object was built by the no-argument
        // constructor or from EMPTY_STATE.
        dest.writeParcelable(
                superState,
                flags
        );
    }
}
