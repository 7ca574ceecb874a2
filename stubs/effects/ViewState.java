// Stand-in for CameraX's dual-input OpenGL renderer (androidx.camera:camera-core effects; CameraX
// is not served): the renderer state with one input texture for each camera.
package effects;

import processing.PreviewState;

public final class ViewState extends PreviewState {
    public int frontTextureId;
    public int backTextureId;
}
