// Stand-in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle; CameraX is not
// served). The cameras are the ones Android's CameraManager lists; binding to a lens facing that no
// camera has fails as CameraX's does. The camera's sensor is a caller: each frame it hands to
// deliverFrame goes to the bound image analyses.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProcessCameraProvider {
    private static ProcessCameraProvider instance;

    private final Context context;
    /** Guards the start of CameraX. */
    public final Object lock = new Object();
    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider(Context context) {
        this.context = context;
    }

    public static synchronized ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCameraProvider(context.getApplicationContext());
        }
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(instance);
        return future;
    }

    public boolean hasCamera(CameraSelector selector) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // CameraCharacteristics numbers the front lens 0 and the back lens 1, as CameraSelector does.
                if (selector.getLensFacing() == null || selector.getLensFacing().equals(facing)) {
                    return true;
                }
            }
        } catch (CameraAccessException e) {
            return false;
        }
        return false;
    }

    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (!hasCamera(selector)) {
            throw new IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case");
        }
        bound.addAll(Arrays.asList(useCases));
    }

    public void unbind(UseCase... useCases) {
        bound.removeAll(Arrays.asList(useCases));
    }

    public void unbindAll() {
        bound.clear();
    }

    /** Where the camera takes a picture: each bound analysis gets the frame as an ImageProxy. */
    public void deliverFrame(Bitmap pixels) {
        for (UseCase useCase : new ArrayList<>(bound)) {
            if (useCase instanceof ImageAnalysis) {
                ((ImageAnalysis) useCase).analyze(new ImageProxy() {
                    @Override
                    public int getWidth() {
                        return pixels.getWidth();
                    }

                    @Override
                    public int getHeight() {
                        return pixels.getHeight();
                    }

                    @Override
                    public Bitmap toBitmap() {
                        return pixels;
                    }

                    @Override
                    public void close() {
                    }
                });
            }
        }
    }
}
