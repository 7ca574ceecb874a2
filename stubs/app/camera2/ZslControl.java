// Stand-in for CameraX's ZslControlImpl (CameraX is not served): a ring buffer of the newest
// captured images; when full, the oldest is closed and dropped.
package app.camera2;

import androidx.camera.core.ImageProxy;

import java.util.ArrayDeque;

public class ZslControl {
    public final RingBuffer ringBuffer;

    public ZslControl(int capacity) {
        this.ringBuffer = new RingBuffer(capacity);
    }

    public static final class RingBuffer {
        private final int capacity;
        private final ArrayDeque<ImageProxy> images = new ArrayDeque<>();

        public RingBuffer(int capacity) {
            this.capacity = capacity;
        }

        public synchronized void enqueue(ImageProxy image) {
            if (images.size() >= capacity) {
                images.removeFirst().close();
            }
            images.addLast(image);
        }
    }
}
