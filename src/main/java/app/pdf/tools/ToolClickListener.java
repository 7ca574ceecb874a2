/*
 * Handles toolbar clicks for ColorPopupMenu and picks its behavior from the action id fixed at
 * construction. Id 0 selects a tool and shows or hides the color popup, ids 1 and 2 are wired to
 * redo and undo, and any other id finishes the editing session.
 */
package app.pdf.tools;

import app.ui.DebouncedClickListener;

import android.view.View;
import android.widget.PopupWindow;

import com.zalnolin.touchpoint.fragments.PdfViewerFragment;

import app.pdfpreview.PageView;

import editing.CommandStack;
import editing.EditCommand;

import editor.EditorSession;

public final class ToolClickListener extends DebouncedClickListener {
    public final int actionId;
    public final ColorPopupMenu owner;

    public ToolClickListener(ColorPopupMenu colorPopupMenu, int i) {
        super();
        this.actionId = i;
        this.owner = colorPopupMenu;
    }

    @Override // app.ui.DebouncedClickListener
    public final void onDebouncedClick(View view) {
        switch (this.actionId) {
            case 0:
                // The button's tag must be an integer string naming the mode; any other tag throws
                // NumberFormatException.
                int parseInt2 = Integer.parseInt(view.getTag().toString());
                ColorPopupMenu colorPopupMenu = this.owner;
                colorPopupMenu.setMode(parseInt2);
                // Switching to a different tool closes any open popup, creates the popup if needed
                // and opens it at the new button.
                if (!(colorPopupMenu.selectedTool == parseInt2)) {
                    PopupWindow popupWindow = colorPopupMenu.popup;
                    if (popupWindow != null && popupWindow.isShowing()) {
                        colorPopupMenu.popup.dismiss();
                    }
                    if (colorPopupMenu.popup == null) {
                        ColorPopupMenu.showPopup(colorPopupMenu);
                    }
                    if (!colorPopupMenu.popup.isShowing()) {
                        colorPopupMenu.showPopupAt(view, parseInt2);
                    }
                } else {
                    // Clicking the current tool again toggles the popup: it closes if open, and
                    // otherwise is created if needed and shown.
                    PopupWindow popupWindow2 = colorPopupMenu.popup;
                    if (popupWindow2 != null && popupWindow2.isShowing()) {
                        colorPopupMenu.popup.dismiss();
                    } else {
                        if (colorPopupMenu.popup == null) {
                            ColorPopupMenu.showPopup(colorPopupMenu);
                        }
                        if (!colorPopupMenu.popup.isShowing()) {
                            colorPopupMenu.showPopupAt(view, parseInt2);
                        } else {
                            colorPopupMenu.popup.dismiss();
                        }
                    }
                }
                // Recorded last so that the next click can tell whether the same tool was tapped
                // again.
                colorPopupMenu.selectedTool = parseInt2;
                return;
            case 1:
                ((PageView) this.owner.fragment.pdfView.getDisplayedView()).getPdfEditingSurface();
                // The command stack reference is null here, so this always throws.
                ((CommandStack) null).prepare();
                new EditCommand();
                throw null;
            case 2:
                ((PageView) this.owner.fragment.pdfView.getDisplayedView()).getPdfEditingSurface();
                // The command stack reference is null here, so this always throws.
                ((CommandStack) null).prepare();
                new EditCommand();
                throw null;
            default:
                // Done: finishes the editor session for this view's context, then has the
                // fragment, if present, probe its editing surface again.
                EditorSession.from(view.getContext()).finish();
                PdfViewerFragment pdfViewerFragment = this.owner.fragment;
                if (pdfViewerFragment != null) {
                    pdfViewerFragment.probeEditingSurface();
                }
                return;
        }
    }
}
