package contacts;

import java.util.ArrayList;

/**
 *  Opening hours of a named department
 */
public final class DepartmentHours {

    public final String name;
    public final ArrayList hours;

    /**
     * Creates a new department hours list
     */
    public DepartmentHours(String name, ArrayList hours) {
        this.name = name;
        // Holds the given list itself, so changes through either reference are shared.
        this.hours = hours;
    }
}
