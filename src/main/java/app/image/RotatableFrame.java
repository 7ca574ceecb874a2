package app.image;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

import app.holder.AssetReference;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Holds either an Image or a Bitmap: each constructor sets only one of imageHolder and bitmap, so
 * the other stays null.
 */
public final class RotatableFrame {

    /** The image data wrapped by this frame. */
    public volatile AssetReference imageHolder;

    /**
     * Set only by the Bitmap constructor; null for frames built from an Image.
     */
    public volatile Bitmap bitmap;

    /** Width of the image in pixels. */
    public final int width;

    /** Height of the image in pixels. */
    public final int height;

    /** Format of the image. */
    public final int format;

    /** Degree the image needs to be rotated (Must be one of 0, 90, 180, 270). */
    public final int rotationDegrees;

    /**
     * Width and height come from the caller, not from the image, and the format is always recorded
     * as YUV_420_888. The rotation is validated before any field takes it.
     */
    public RotatableFrame(Image image, int width, int height, int rotationDegrees) {
        imageHolder = new AssetReference(5, image);
        this.width = width;
        this.height = height;
        validateRotation(rotationDegrees);
        this.rotationDegrees = rotationDegrees;
        this.format = ImageFormat.YUV_420_888;
    }

    /**
     * The bitmap is checked before getWidth is read. Rotation is always 0, and the format -1 tells
     * these frames apart from the YUV_420_888 image frames.
     */
    public RotatableFrame(Bitmap bitmap) {
        Preconditions.checkNotNull(bitmap);
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        validateRotation(0);
        this.rotationDegrees = 0;
        this.format = -1;
    }

    /**
     * Only these exact values pass; 360 or -90 are rejected.
     */
    public static void validateRotation(int rotation) {
        Preconditions.checkArgument(
                rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270,
                "Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
    }

    /** Returns the planes of the wrapped image, or null when the frame holds no image. */
    public final Image.Plane[] getPlanes() {
        return imageHolder == null
                ? null
                : ((Image) imageHolder.image).getPlanes();
    }

}
