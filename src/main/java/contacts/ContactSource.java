/*
 * Shared static registry; any entry in it makes LocationInfo stop parsing services.
 */
package contacts;

import java.util.ArrayList;

public abstract class ContactSource {
    public static final ArrayList sources =
            new ArrayList<>();

}
