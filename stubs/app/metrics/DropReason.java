// Stand-in for the Android data transport runtime's LogEventDropped.Reason: why stored events were
// dropped; the code is the value kept in log_event_dropped.reason.
package app.metrics;

public enum DropReason {
    REASON_UNKNOWN(0),
    MESSAGE_TOO_OLD(1),
    CACHE_FULL(2),
    PAYLOAD_TOO_BIG(3),
    MAX_RETRIES_REACHED(4),
    INVALID_PAYLOD(5),
    SERVER_ERROR(6);

    public final int code;

    DropReason(int code) {
        this.code = code;
    }

    /** The reason stored under code; an unknown code reads as REASON_UNKNOWN. */
    public static DropReason forCode(int code) {
        for (DropReason reason : values()) {
            if (reason.code == code) {
                return reason;
            }
        }
        return REASON_UNKNOWN;
    }
}
