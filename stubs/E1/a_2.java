// Stand-in for the failure callback CameraX's surface processors are given with their GL work
// (shrunk as E1.a_2; CameraX is not served): there is nothing to undo, so running it does nothing.
package E1;

public final class a_2 implements Runnable {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
