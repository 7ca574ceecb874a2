/*
 * Holds one untyped list that is used in two ways: as ActionItem objects parsed from a JSON array,
 * or as alternating name/value strings that become OkHttp Headers. fromJson builds the first form,
 * and describeItems and the has/find lookups read it back. addPair, removePair and buildHeaders
 * work on the second form. Each method casts entries to the type its own form expects, so one
 * instance should hold only one form.
 */
package app.billing;

import com.zalnolin.touchpoint.model.TPAppData;
import com.zalnolin.touchpoint.model.actionbar.ActionItem;
import com.zalnolin.touchpoint.model.actionbar.TPLocationsSearchItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Headers;


public final class ActionBarItems {
    /**
     * Raw list: it holds ActionItem objects or, for the header form, name/value strings in
     * alternating slots.
     */
    public final ArrayList items;

    /**
     * owner is ignored, and the caller's list is kept as the instance's storage rather than
     * copied.
     */
    public ActionBarItems(Object owner, ArrayList items) {
        this.items = items;
    }

    public static ActionBarItems fromJson(JSONArray itemsJson, JSONObject sourceJson, JSONObject sharedJson, TPAppData appData) {
        // Argument 1 takes the default branch of the int constructor, so parsing starts with an
        // empty list.
        ActionBarItems actionBarItems = new ActionBarItems(1);
        try {
            // opt returns null for a missing key, so the instanceof test fails first and getString
            // is reached only for a real string.
            if (sourceJson != null && (sourceJson.opt("location-data") instanceof String) && !sourceJson.getString("location-data").isEmpty()) {
                new TPLocationsSearchItem().fillSpecificKeys(sourceJson, sharedJson, appData);
            }
            for (int i = 0; i < itemsJson.length(); i++) {
                // optJSONObject yields null for a non-object entry; any entry for which
                // insertItemByType returns null is skipped.
                ActionItem item = ActionItem.insertItemByType(itemsJson.optJSONObject(i), sharedJson, appData);
                if (item != null) {
                    actionBarItems.items.add(item);
                }
            }
            // Callers get null rather than an empty instance when nothing usable was parsed.
            if (actionBarItems.items.isEmpty()) {
                return null;
            }
            return actionBarItems;
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse error the items read so far are still returned, or null when there are none.
            return actionBarItems.items.isEmpty() ? null : actionBarItems;
        }
    }

    /** Whether one of the items is the notifications item. */
    public boolean hasNotificationItem() {
        for (Object item : this.items) {
            if (item instanceof com.zalnolin.touchpoint.model.actionbar.TPNotificationsItem) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the items' simple class names with " | ", so items of classes A and B give "A | B",
     * and no items give "".
     */
    public static String describeItems(ActionBarItems actionBarItems) {
        ArrayList names = new ArrayList();
        Iterator it = actionBarItems.items.iterator();
        while (it.hasNext()) {
            names.add(((ActionItem) it.next()).getClass().getSimpleName());
        }
        StringBuilder sb = new StringBuilder();
        Iterator namesIterator = names.iterator();
        if (namesIterator.hasNext()) {
            // The separator is added only after checking that another name follows, so the result
            // has no trailing " | ".
            while (true) {
                sb.append((CharSequence) namesIterator.next());
                if (!namesIterator.hasNext()) {
                    break;
                }
                sb.append((CharSequence) " | ");
            }
        }
        return sb.toString();
    }

    /**
     * Stores the name unchanged and the value trimmed, so ("Accept", "  json ") adds "Accept" then
     * "json"; a null argument throws before anything is added.
     */
    public void addPair(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        this.items.add(name);
        this.items.add(StringsKt.trim((CharSequence) value).toString());
    }

    /**
     * Headers.of expects an even count of alternating names and values, which addPair keeps and
     * removePair preserves.
     */
    public Headers buildHeaders() {
        return Headers.of((String[]) this.items.toArray(new String[0]));
    }

    /**
     * isAssignableFrom also matches subclasses of cls, unlike findItemOfType.
     */
    public boolean hasItemOfType(Class cls) {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            if (cls.isAssignableFrom(((ActionItem) it.next()).getClass())) {
                return true;
            }
        }
        return false;
    }

    public ActionItem findItemOfType(Class cls) {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            ActionItem item = (ActionItem) it.next();
            // Exact class comparison: a subclass instance of cls is not returned.
            if (item.getClass() == cls) {
                return item;
            }
        }
        return null;
    }

    /**
     * Matches on the itemType string rather than on the item's class, and stops at the first
     * match.
     */
    public boolean hasNotifications() {
        ActionItem notifications = null;
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            ActionItem item = (ActionItem) it.next();
            String itemType = item.itemType();
            if (itemType.equals("notifications")) {
                notifications = item;
                break;
            }
        }
        return notifications != null;
    }

    public void removePair(String name) {
        // Entries are stored as alternating name/value pairs.
        int i = 0;
        while (i < this.items.size()) {
            if (name.equalsIgnoreCase((String) this.items.get(i))) {
                // Both removals use index i, because removing the name shifts its value into that
                // slot.
                this.items.remove(i);
                this.items.remove(i);
                // Cancels the step below so the pair that moved into slot i is tested too; for
                // [A,1,a,2,B,3] and "a", both matching pairs go and [B,3] remains.
                i -= 2;
            }
            i += 2;
        }
    }

    public ActionBarItems(int i) {
        // 2 presizes the list to capacity 20; every other value uses the default capacity.
        switch (i) {
            case 2:
                this.items = new ArrayList(20);
                return;
            default:
                this.items = new ArrayList();
                return;
        }
    }

    /**
     * Copies the given list, so later changes to either list do not affect the other.
     */
    public ActionBarItems(List list) {
        this.items = new ArrayList(list);
    }
}
