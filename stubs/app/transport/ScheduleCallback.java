// Stand-in for the Android data transport runtime's TransportScheduleCallback (the runtime is not
// served as a jar here).
package app.transport;

public interface ScheduleCallback {
    void onSchedule(Exception error);
}
