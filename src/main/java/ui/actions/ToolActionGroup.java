/*
 * Builds one PDF-viewer tool button chosen by kind. Kind 1 gives a pages button with click code
 * 12, and any other value gives an annotate button with code 6. Both branches set every final
 * field, as Java requires on each path. The viewer fragment is kept as host, and the click handler
 * receives this group. getViews copies the single-button list into a new array.
 */
package ui.actions;


import com.tornetec.tp.dakotashy.R;
import androidx.fragment.app.FragmentActivity;

import app.ui.BarButtonItem;
import app.ui.ClickHandler2;

import com.zalnolin.touchpoint.fragments.PdfViewerFragment;

import java.util.ArrayList;
import java.util.Collection;

public final class ToolActionGroup implements ActionGroup {
    public final ActionType actionType;
    public final ArrayList views;
    public final PdfViewerFragment host;
    public final int kind;

    public ToolActionGroup(FragmentActivity fragment, PdfViewerFragment host, int kind) {
        this.kind = kind;

        // Only 1 selects the pages action; 0 and every other value select annotate.
        switch (this.kind) {
            case 1: {
                this.host = host;

                this.actionType = ActionType.gotopages;
                this.views = new ArrayList();

                // This branch loads the icon with the activity's getDrawable, while the annotate
                // branch uses Resources.getDrawable with a null theme.
                BarButtonItem listViewButton = new BarButtonItem(fragment, fragment.getDrawable(R.drawable.ic_pages), new ClickHandler2(12, this));
                listViewButton.setContentDescription(fragment.getResources().getString(R.string.cd_toolbar_pages));
                this.views.add(listViewButton);
                break;
            }

            default: {
                this.host = host;

                this.actionType = ActionType.annotate;
                this.views = new ArrayList();

                BarButtonItem annotateButton = new BarButtonItem(fragment, fragment.getResources().getDrawable(R.drawable.ic_annotate, null), new ClickHandler2(6, this));
                annotateButton.setContentDescription(fragment.getResources().getString(R.string.cd_toolbar_annotate));
                this.views.add(annotateButton);
                break;
            }
        }
    }

    @Override
    public final ActionType getActionType() {
        return this.actionType;
    }

    @Override
    public final BarButtonItem[] getViews() {
        Collection viewList = this.views;
        // The zero-length template makes toArray return a new BarButtonItem[], so the cast is
        // valid.
        BarButtonItem[] template = new BarButtonItem[0];
        Object array = viewList.toArray(template);

        return (BarButtonItem[]) array;
    }
}
