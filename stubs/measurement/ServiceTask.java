// Stand-in for the Play services measurement jobs that read stored properties for an origin and
// name. No properties are stored on this machine, so a waiting reference gets an empty list and a
// receiver gets no bytes.
package measurement;

import com.google.android.gms.internal.measurement.K_2;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class ServiceTask implements Runnable {
    public final EventService service;
    public final AtomicReference<Object> reference;
    public final String origin;
    public final String name;
    public final EventService.Gate gate;
    public final K_2 receiver;

    public ServiceTask(EventService service, AtomicReference<Object> reference, String origin, String name,
            EventService.Gate gate) {
        this.service = service;
        this.reference = reference;
        this.origin = origin;
        this.name = name;
        this.gate = gate;
        this.receiver = null;
    }

    public ServiceTask(EventService service, String origin, String name, EventService.Gate gate, K_2 receiver) {
        this.service = service;
        this.reference = null;
        this.origin = origin;
        this.name = name;
        this.gate = gate;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (reference != null) {
            synchronized (reference) {
                reference.set(new ArrayList<Object>());
                reference.notifyAll();
            }
            return;
        }
        AppMeasurement measurement = (AppMeasurement) service.measurement;
        AppMeasurement.ensureBundle(measurement.bundle);
        measurement.bundle.upload(receiver, null);
    }
}
