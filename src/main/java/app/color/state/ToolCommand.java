/*
 * Immutable command entry that holds a request builder as its listener, along with a level, an
 * index and a text label.
 */
package app.color.state;

import app.tasks.RequestBuilder;

public final class ToolCommand implements CommandEntry {
    public final int index;
    public final int level;
    public final RequestBuilder listener;
    public final String label;

    /**
     * Argument order differs from the field order: the first int is stored as level and the second
     * as index.
     */
    public ToolCommand(RequestBuilder requestBuilder, int i, int i2, String str) {
        this.listener = requestBuilder;
        this.level = i;
        this.index = i2;
        this.label = str;
    }
}
