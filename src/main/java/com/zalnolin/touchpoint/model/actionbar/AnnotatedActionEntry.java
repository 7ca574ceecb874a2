/*
 * Copies a ContactDetail's type, value and label into a new entry that also carries a free-text
 * note.
 */
package com.zalnolin.touchpoint.model.actionbar;

import contacts.ContactDetail;

public final class AnnotatedActionEntry extends ContactDetail {
    public final String note;

    public AnnotatedActionEntry(ContactDetail entry, String note) {
        super(entry.type, entry.value, entry.label);
        this.note = note;
    }
}
