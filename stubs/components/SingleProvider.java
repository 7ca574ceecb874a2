// Stand-in for Firebase components' OptionalProvider (package-private in firebase-components):
// a provider whose value is set once; a handler waiting for it is kept until then.
package components;

import com.google.firebase.inject.Deferred;

public final class SingleProvider {
    public static final Object UNSET = new Object();

    public Object value = UNSET;
    public Deferred.DeferredHandler pendingCallback = provider -> { };
}
