package vision;

import android.app.Application;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Keeps the camera provider for the scanner's view, so it is requested once per view model.
 */
public final class CameraViewModel extends AndroidViewModel {
    public MutableLiveData<ProcessCameraProvider> cameraProviderData;

    public CameraViewModel(Application application) {
        super(application);
    }
}
