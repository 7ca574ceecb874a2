// Stand-in for CameraX's DynamicRange (shrunk as core.Requirement; CameraX is not served): an
// encoding and a bit depth. Only STANDARD is used.
package core;

public final class Requirement {
    /** SDR encoding, 8 bits. */
    public static final Requirement STANDARD = new Requirement(1, 8);

    public final int encoding;
    public final int bitDepth;

    private Requirement(int encoding, int bitDepth) {
        this.encoding = encoding;
        this.bitDepth = bitDepth;
    }

    @Override
    public String toString() {
        return "DynamicRange@" + encoding + "/" + bitDepth;
    }
}
