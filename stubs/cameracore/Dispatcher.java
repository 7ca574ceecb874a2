// Stand-in for CameraX's capture dispatcher, which sends what it has queued when flushed.
package cameracore;

import java.util.ArrayDeque;

public class Dispatcher {
    public final ArrayDeque<Runnable> queued = new ArrayDeque<>();

    public void flush() {
        Runnable next;
        while ((next = queued.poll()) != null) {
            next.run();
        }
    }
}
