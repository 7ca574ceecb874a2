// Stand-in for CameraX's Config.OptionPriority (shrunk as z.G_2; CameraX is not served).
package z;

public enum G_2 {
    REQUIRED, OPTIONAL
}
