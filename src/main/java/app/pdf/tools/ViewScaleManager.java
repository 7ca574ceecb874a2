/*
 * Keeps a session's edit commands and three listener lists, and rescales the commands when the
 * view size changes. rescale compares the new size with the size held in CommandManagerHistory.
 * When both dimensions differ, it multiplies EditCommand.globalScale by the vertical factor and
 * scales the commands, the scale listeners and the layout listeners. markSelected and
 * clearSelection set the selected flag across all commands.
 */
package app.pdf.tools;

import app.common.FileLogger;

import android.content.Context;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import editing.EditCommand;

public final class ViewScaleManager {
    /**
     * A plain list; rescale locks on it while iterating.
     */
    public final ArrayList commands;
    public final List layoutListeners;
    /**
     * rescale never touches pendingListeners.
     */
    public final List pendingListeners;
    public final List scaleListeners;
    public final int sessionId;

    public ViewScaleManager(int sessionId) {
        this.sessionId = sessionId;
        this.commands = new ArrayList();
        this.scaleListeners = Collections.synchronizedList(new ArrayList());
        this.layoutListeners = Collections.synchronizedList(new ArrayList());
        this.pendingListeners = Collections.synchronizedList(new ArrayList());
    }

    /**
     * Returns (1,1) and changes nothing unless both width and height differ from the stored
     * values; a change in one dimension alone is ignored. The new size is never recorded here, so
     * two calls with the same size apply the factor twice unless CommandManagerHistory is updated
     * in between.
     */
    public final PointF rescale(Context context, int width, int height) {
        PointF pointF = new PointF(1.0f, 1.0f);
        int lastWidth = CommandManagerHistory.getInstance(context).width;
        int lastHeight = CommandManagerHistory.getInstance(context).height;
        FileLogger.verbose("CM Last Command Manager w,h =" + this.sessionId + "," + lastWidth + ", " + lastHeight);
        FileLogger.verbose("CM New w,h =" + this.sessionId + "," + width + ", " + height);
        if (width != lastWidth && height != CommandManagerHistory.getInstance(context).height) {
            // The factor is the larger size over the smaller, inverted when shrinking, which
            // equals new over old. Going from 1000 to 500 gives 2, which becomes 0.5.
            float scaleX = (float) Math.max(lastWidth, width) / Math.min(lastWidth, width);
            if (width < lastWidth) {
                scaleX = 1.0f / scaleX;
            }
            float scaleY = (float) Math.max(lastHeight, height) / Math.min(lastHeight, height);
            if (height < lastHeight) {
                scaleY = 1.0f / scaleY;
            }
            // Only the vertical factor feeds the global scale.
            EditCommand.globalScale *= scaleY;
            ArrayList arrayList = this.commands;
            if (arrayList != null) {
                synchronized (arrayList) {
                    ArrayList list = this.commands;
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        ((EditCommand) list.get(i)).scale(scaleX, scaleY);
                    }
                }
            }
            List list = this.scaleListeners;
            if (list != null) {
                synchronized (list) {
                    // Entries are cast to EditCommand, so these lists may hold only EditCommand
                    // objects.
                    for (EditCommand command : (List<EditCommand>) this.scaleListeners) {
                        command.scale(scaleX, scaleY);
                    }
                }
            }
            List list2 = this.layoutListeners;
            if (list2 != null) {
                synchronized (list2) {
                    for (EditCommand command : (List<EditCommand>) this.layoutListeners) {
                        command.scale(scaleX, scaleY);
                    }
                }
            }
            pointF.set(scaleX, scaleY);
        }
        return pointF;
    }

    /**
     * Matches by id, so every command sharing the given id is selected and all others are cleared.
     */
    public final void markSelected(EditCommand editCommand) {
        int i = 0;
        while (true) {
            ArrayList arrayList = this.commands;
            if (i < arrayList.size()) {
                ((EditCommand) arrayList.get(i)).selected = ((EditCommand) arrayList.get(i)).id == editCommand.id;
                i++;
            } else {
                return;
            }
        }
    }

    public final void clearSelection() {
        int i = 0;
        while (true) {
            ArrayList arrayList = this.commands;
            if (i < arrayList.size()) {
                ((EditCommand) arrayList.get(i)).selected = false;
                i++;
            } else {
                return;
            }
        }
    }
}
