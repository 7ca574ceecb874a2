/*
 * Process-wide holder of the last known view width and height. It is created lazily by getInstance
 * and read by ViewScaleManager.rescale.
 */
package app.pdf.tools;

import app.common.FileLogger;

import android.content.Context;

import java.util.ArrayList;

import editing.EditCommand;

public final class CommandManagerHistory {
    public static CommandManagerHistory instance;
    public final Context context;
    public final boolean enabled = false;
    public static ArrayList history;
    public EditCommand lastCommand;
    /**
     * Both stay -1 until setWidthHeight is called.
     */
    public volatile int width = -1;
    public volatile int height = -1;

    /**
     * Each construction replaces the static history list with a new empty one.
     */
    public CommandManagerHistory(Context context) {
        this.context = context;
        history = new ArrayList();
    }

    /**
     * Not synchronized. The first context passed is kept and later ones are ignored.
     */
    public static CommandManagerHistory getInstance(Context context) {
        if (instance == null) {
            instance = new CommandManagerHistory(context);
        }
        return instance;
    }

    public final void setWidthHeight(int width, int height) {
        FileLogger.verbose("CommandManagersHistory::setWidthHeight(" + width + ", " + height);
        this.height = height;
        this.width = width;
    }
}
