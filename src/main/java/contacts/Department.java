/*
 * Builds a department from one JSON object. The optional phone, fax, email and address become
 * ContactDetail entries whose label equals their type, and the hours array becomes one
 * DepartmentHours entry. All parsing runs in one try block, so the first failure stops every later
 * step but keeps what was already added. The getters filter the details by label.
 */
package contacts;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  A department belonging to a location
 */
public final class Department {
    public String name;

    public final ArrayList<ContactDetail> details = new ArrayList<>();

    public final ArrayList hours = new ArrayList<>();

    public Department(JSONObject jsonObj) {
        try {
            if (jsonObj.has("name") && !jsonObj.isNull("name")) {
                this.name = jsonObj.getString("name");
            }
            if (jsonObj.has("phone") && !jsonObj.isNull("phone")) {
                this.details.add(new ContactDetail(
                        "phone", jsonObj.getString("phone"), "phone"));
            }
            if (jsonObj.has("fax") && !jsonObj.isNull("fax")) {
                this.details.add(new ContactDetail(
                        "fax", jsonObj.getString("fax"), "fax"));
            }
            if (jsonObj.has("email") && !jsonObj.isNull("email")) {
                this.details.add(new ContactDetail(
                        "email", jsonObj.getString("email"), "email"));
            }
            if (jsonObj.has("address") && !jsonObj.isNull("address")) {
                JSONObject a = jsonObj.getJSONObject("address");
                // Once address is present, both street1 and city are required, and a missing one
                // throws and skips the hours. Example: street1 "1 Main St" and city "Springfield"
                // give "1 Main St,Springfield", with no space after the comma.
                String address = a.getString("street1") + ","
                        + a.getString("city");
                this.details.add(new ContactDetail(
                        "address", address, "address"));
            }
            // Hours
            ArrayList list = new ArrayList<>();
            // Unlike the other keys, hours is read without a presence check, so a missing or null
            // hours value leaves the hours list empty.
            JSONArray hours = jsonObj.getJSONArray("hours");
            for (int i = 0; i < hours.length(); i++) {
                list.add(hours.getString(i));
            }
            // The entry carries the department name, which is null when name was absent.
            this.hours.add(new DepartmentHours(this.name, list));
        } catch (Exception ex) {
            // Errors are printed and not rethrown, so a bad object yields a partly filled
            // department.
            ex.printStackTrace();
        }
    }

    /**
     * Gets the email details for this department
     */
    public final ArrayList<ContactDetail> getEmailDetails() {
        ArrayList<ContactDetail> list = new ArrayList<>();
        for (ContactDetail detail : this.details) {
            if (detail.label.equals("email")) {
                list.add(detail);
            }
        }
        return list;
    }

    /**
     * Gets the fax details for this department
     */
    public final ArrayList<ContactDetail> getFaxDetails() {
        ArrayList<ContactDetail> list = new ArrayList<>();
        for (ContactDetail detail : this.details) {
            if (detail.label.equals("fax")) {
                list.add(detail);
            }
        }
        return list;
    }

    /**
     * Gets the phone details for this department
     */
    public final ArrayList<ContactDetail> getPhoneDetails() {
        ArrayList<ContactDetail> list = new ArrayList<>();
        for (ContactDetail detail : this.details) {
            if (detail.label.equals("phone")) {
                list.add(detail);
            }
        }
        return list;
    }
}
