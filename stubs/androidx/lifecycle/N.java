// Stand-in for lifecycle's SavedStateHandlesVM (shrunk as androidx.lifecycle.N), which the served
// lifecycle 2.3.1 does not have: the view model that keeps an owner's saved-state handles.
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

public final class N extends ViewModel {
    public final Map<String, Object> handles = new HashMap<>();
}
