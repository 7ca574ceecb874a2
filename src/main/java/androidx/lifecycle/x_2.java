/*
 * Tracks whether one observer of a y_2 is active and keeps the owner's shared count c in step. It
 * calls g() when the count rises from zero and h() when it falls to zero. While the owner's flag d
 * is set, nested calls only adjust c, and the loop that is already running issues the callbacks.
 */
package androidx.lifecycle;

public abstract class x_2 {
    public final y_2 U;
    public int T;
    public boolean S;
    public final Observer R;

    public x_2(y_2 liveData, Observer observer) {
        this.U = liveData;
        this.T = -1;
        this.R = observer;
    }

    public void b() {
    }

    public abstract boolean d();
    
    
    public boolean c(LifecycleOwner owner) {
        return false;
    }

    public final void a(boolean active) {
        int delta;
        // Passing the state it already has returns at once, so c moves by at most one for each
        // real change.
        if(active != this.S) {
            this.S = active;
            delta = active ? 1 : -1;
            y_2 data = this.U;
            int oldCount = data.c;
            data.c = delta + oldCount;
            if(!data.d) {
                data.d = true;
                try {
                    // keep notifying until the active count stops changing
                    while(true) {
                        int newCount = data.c;
                        // Example: c goes from 0 to 1, so g() runs; if g() drops c back to 0, the
                        // next pass sees 1 to 0 and calls h().
                        if(oldCount == newCount) {
                            break;
                        }
                        boolean becameActive = oldCount == 0 && newCount > 0;
                        boolean becameInactive = oldCount > 0 && newCount == 0;
                        if(becameActive) {
                            data.g();
                        } else if (becameInactive) {
                            data.h();
                        }
                        oldCount = newCount;
                    }
                } catch(Throwable throwable) {
                    // The guard is cleared before rethrowing, so a callback that throws does not
                    // block later notifications.
                    data.d = false;
                    throw throwable;
                }
                data.d = false;
            }
            if(this.S) {
                data.c(this);
            }
        }
    }

}
