/*
 * Process-wide list to which LocationCache adds a new instance for each readable array element.
 */
package contacts;

import java.util.ArrayList;

public final class ActiveContacts {
    public static final ArrayList contacts = new ArrayList<>();
}
