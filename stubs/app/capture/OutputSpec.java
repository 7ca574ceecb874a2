package app.capture;

/**
 * Stand-in for CameraX's session output configuration (camera libraries are not served): one
 * output of a capture session, with the class of the surface's owner.
 */
public final class OutputSpec {
    public final Output output;

    public OutputSpec(Output output) {
        this.output = output;
    }

    /** The output surface, known by the class that owns it (e.g. a MediaCodec or a preview). */
    public static final class Output {
        public final Class<?> ownerClass;

        public Output(Class<?> ownerClass) {
            this.ownerClass = ownerClass;
        }
    }
}
