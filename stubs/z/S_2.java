// Stand-in for CameraX's use-case state listener (shrunk as z.S_2; CameraX is not served).
package z;

public interface S_2 {
    void j(T_2 source);
}
