/*
 * Keeps one flag that tells whether a device quirk is present. The constructor used decides which
 * quirk sets it. The two request checks scan capture requests only when that flag is set and the
 * camera is a back camera. The static helper copies a CaptureSpec and adds options that force the
 * flash off.
 */
package app.camera;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.internal.compat.quirk.Preview3AThreadCrashQuirk;
import androidx.camera.camera2.internal.compat.quirk.StillCaptureFlashStopRepeatingQuirk;
import androidx.camera.camera2.internal.compat.quirk.TorchIsClosedAfterImageCapturingQuirk;
import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import app.camera2.RequestOptions;
import app.camera2quirks.Camera2DeviceQuirks;
import app.capture.CaptureSpec;
import app.capture.ImmutableOptions;
import app.capture.MutableOptions;
import app.capture.OutputTarget;
import app.core.CaptureSpecBuilder;
import app.corequirks.CoreDeviceQuirks;
import app.quirkset.QuirkSet;

public final class FlashQuirks {

    public final boolean flashQuirkActive;

    public FlashQuirks(boolean flashQuirkActive) {
        this.flashQuirkActive = flashQuirkActive;
    }

    public FlashQuirks(QuirkSet quirkChecker) {
        flashQuirkActive = quirkChecker.contains(Preview3AThreadCrashQuirk.class);
    }

    /**
     * Kind 3 looks up StillCaptureFlashStopRepeatingQuirk and kind 4 looks up
     * TorchIsClosedAfterImageCapturingQuirk, both in the Camera2 registry. Any other kind looks up
     * SurfaceOrderQuirk in the core registry. A non-null lookup result sets the flag.
     */
    public FlashQuirks(int kind) {
        switch(kind) {
            case 3:
                flashQuirkActive = Camera2DeviceQuirks.quirks.get(StillCaptureFlashStopRepeatingQuirk.class) != null;
                return;
            case 4:
                flashQuirkActive = Camera2DeviceQuirks.quirks.get(TorchIsClosedAfterImageCapturingQuirk.class) != null;
                return;
            default:
                flashQuirkActive = CoreDeviceQuirks.quirks.get(SurfaceOrderQuirk.class) != null;
                return;
        }
    }

    /**
     * Builds a new spec with the same template, outputs and options, then adds a flash-off option
     * set after the original options.
     */
    public static CaptureSpec withFlashOffSettings(CaptureSpec captureBundle) {
        CaptureSpecBuilder builder = new CaptureSpecBuilder();

        builder.template = captureBundle.template;

        // The builder's outputs must be a HashSet or the cast throws, and a target listed twice is
        // kept only once.
        for(Iterator iterator = Collections.unmodifiableList(captureBundle.outputs).iterator(); iterator.hasNext();) {
            OutputTarget captureStage = (OutputTarget) iterator.next();
            ((HashSet) builder.outputs).add(captureStage);
        }

        builder.addOptions(captureBundle.options);

        MutableOptions stageOptions = MutableOptions.create();
        CaptureRequest.Key<Integer> key = CaptureRequest.FLASH_MODE;
        // 0 is FLASH_MODE_OFF
        Integer flashOff = 0;
        stageOptions.put(RequestOptions.keyOf(key), flashOff);
        builder.addOptions(new RequestOptions(27, ImmutableOptions.copyOf(stageOptions)));

        return builder.build();
    }

    public boolean hasTorchRequest(ArrayList captureRequests, boolean isBackCamera) {

        // When the quirk is off or the camera is not a back camera, the list is never read. An
        // empty list also yields false.
        if(!flashQuirkActive || !isBackCamera) {
            return false;
        }

        for(Object request : captureRequests) {
            Integer flashMode = ((CaptureRequest) request).get(CaptureRequest.FLASH_MODE);

            // 2 is FLASH_MODE_TORCH. The null check covers requests that never set the key,
            // because get returns null for them.
            if(flashMode != null && flashMode == 2) {
                return true;
            }
        }

        return false;
    }

    public boolean hasAeFlashRequest(ArrayList captureRequests, boolean isBackCamera) {
        if(!flashQuirkActive || !isBackCamera) {
            return false;
        }

        Iterator iterator = captureRequests.iterator();

        while(iterator.hasNext()) {
            Integer aeMode = ((CaptureRequest) iterator.next()).get(CaptureRequest.CONTROL_AE_MODE);

            // 2 and 3 are CONTROL_AE_MODE_ON_AUTO_FLASH and CONTROL_AE_MODE_ON_ALWAYS_FLASH. The
            // first matching request ends the scan.
            if(aeMode != null && (aeMode == 2 || aeMode == 3)) {
                return true;
            }
        }
        return false;
    }
}
