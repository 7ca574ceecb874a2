package contacts;

/**
 * Represents an address, phone, fax, email etc
 */
public class ContactDetail {

    /** "address", "phone", "fax", "email" */
    public final String type;

    /** Address or phone number */
    public final String value;

    /**
     * The getters filter on label rather than type. The shown constructors pass the same string
     * for both.
     */
    public final String label;

    /**
     * Create a new ContactDetail object
     */
    public ContactDetail(String type, String value, String label) {
        this.type = type;
        this.value = value;
        this.label = label;
    }
}
