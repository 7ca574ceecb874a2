package app.core;

/**
 * Stand-in for CameraX's Preview use case (camera libraries are not served): only its class is
 * used, as the owner of a preview surface.
 */
public final class PreviewOutput {
}
