/*
 * Consumer that stamps each Document it receives with the single Date fixed at construction,
 * through setDateRead.
 */
package com.zalnolin.touchpoint.model;

import java.util.Date;
import java.util.function.Consumer;

import documents.Document;

public final class DateReadConsumer implements Consumer<Document>
{
    public final Date date;

    public DateReadConsumer (Date date) {
        this.date = date;
    }

    @Override
    public final void accept (Document document) {
        document.setDateRead(date);
    }
}
