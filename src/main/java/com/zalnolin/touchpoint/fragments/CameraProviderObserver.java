/*
 * Receives the camera provider through a lifecycle Observer, stores it on the scanning fragment
 * and binds that fragment's camera use cases.
 */
package com.zalnolin.touchpoint.fragments;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.Observer;

public final class CameraProviderObserver implements Observer
{
    public final TPBarcodeScanningFragment fragment;

    public CameraProviderObserver(TPBarcodeScanningFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * The value must be a ProcessCameraProvider; any other object fails the cast.
     */
    @Override
    public void onChanged(Object value)
    {
        // The provider is stored before the use cases are bound.
        ProcessCameraProvider provider = (ProcessCameraProvider) value;
        TPBarcodeScanningFragment fragment = this.fragment;
        fragment.cameraProvider = provider;
        fragment.bindUseCases();
    }
}
