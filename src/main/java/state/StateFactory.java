/*
 * Creates a ViewState from a context, a feed name and a BindResult.
 */
package state;

import android.content.Context;

public interface StateFactory {
    ViewState create(Context context, String feedName, BindResult bindResult);
}
