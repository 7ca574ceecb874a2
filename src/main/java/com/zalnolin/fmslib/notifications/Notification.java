package com.zalnolin.fmslib.notifications;

import java.util.Date;
import java.util.Objects;

/**
 * A notification received from the server
 */
public final class Notification implements Comparable {
    /** Unique identifier of the notification; used to skip notifications that are already known. */
    public String identifier;

    /** Date the notification was sent */
    public Date sentDate;

    /** Date the notification was marked as read */
    public Date readDate;

    /** URL associated with the notification */
    public String url;

    /** Supplies the notification UI text */
    public String message;

    /** Supplies a short title for the notification. If omitted de-serializes as an empty string */
    public String title;

    /**
     * Comparing in reverse order sorts newer notifications first. Both sentDate values must be
     * non-null, and the argument must be a Notification, or this throws.
     */
    @Override
    public final int compareTo(Object object) {
        return ((Notification)object).sentDate.compareTo(sentDate); // Make sure newer notifications appear first in the list
    }

    @Override
    public final int hashCode() {
        // The hash uses only the identifier; a null identifier hashes to 0.
        return Objects.hashCode(this.identifier); // Hash by identifier
    }
}
