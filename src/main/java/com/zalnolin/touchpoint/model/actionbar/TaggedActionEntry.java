/*
 * Copies a ContactDetail's type, value and label into a new entry that also carries a string tag.
 */
package com.zalnolin.touchpoint.model.actionbar;

import contacts.ContactDetail;

public final class TaggedActionEntry extends ContactDetail {
        public final String tag;

    public TaggedActionEntry(ContactDetail entry, String tag) {
        super(entry.type, entry.value, entry.label);
        this.tag = tag;
    }
}
