// Stand-in for firebase-iid 20's FirebaseInstanceId (the class is gone from firebase-iid 21, the
// version on the class path): only its shared store (shrunk as j), which CountDownListener reads.
package com.google.firebase.iid;

public final class FirebaseInstanceId {
    /** The shared store; nothing sets it here. */
    public static Object j;

    private FirebaseInstanceId() {
    }
}
