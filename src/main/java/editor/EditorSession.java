package editor;

import android.content.Context;

import app.pdf.tools.ColorPopupMenu;
import app.pdf.tools.CommandManagerHistory;

/**
 * The annotation session of the reader, one per process: the activity it runs in and its colour
 * popup.
 */
public final class EditorSession {
    public static EditorSession instance;
    public final Context activity;
    public ColorPopupMenu colorPopupMenu;

    public EditorSession(Context context) {
        this.activity = context;
    }

    public static EditorSession from(Context context) {
        if (instance == null) {
            instance = new EditorSession(context);
        }
        return instance;
    }

    /** Ends editing: the colour popup closes and no command is left in progress. */
    public void finish() {
        ColorPopupMenu menu = this.colorPopupMenu;
        if (menu != null && menu.popup != null && menu.popup.isShowing()) {
            menu.popup.dismiss();
        }
        CommandManagerHistory.getInstance(this.activity).lastCommand = null;
    }

    /** Editing is under way while a command is in progress. */
    public boolean isActive() {
        return CommandManagerHistory.getInstance(this.activity).lastCommand != null;
    }
}
