// Stand-in for CameraX's camera availability monitor (CameraX is not served): holds the registry
// of availability callbacks.
package app.core;

import app.preview.CallbackRegistry;

public final class AvailabilityMonitor {
    public final CallbackRegistry callbackRegistry = new CallbackRegistry();
}
