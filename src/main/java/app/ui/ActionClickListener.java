/*
 * Routes a debounced tap to one of six behaviors, chosen by the integer type given at
 * construction. Each branch casts the untyped target and argument to the classes it expects. Type
 * 0 closes a web browser. Type 1 dismisses the notifications host. Type 2 builds a completion
 * action sheet for a document. Type 3 picks a pen or highlight color. Type 4 reports a tapped
 * thumbnail position. Any other value opens a content item from a button list. Each type must be
 * paired with a matching target and argument, or the casts throw ClassCastException at click time.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import com.tornetec.tp.dakotashy.R;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import app.categories.ButtonListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import dispatch.TaskRunner;
import app.pdf.tools.ColorPopupMenu;
import app.pdfpreview.PageSelectionListener;
import app.pdfpreview.PageView;
import app.pdfpreview.ThumbnailAdapter;
import com.zalnolin.fmslib.notifications.NotificationsAdapter;
import com.zalnolin.fmslib.notifications.NotificationsFragment;
import com.zalnolin.fmslib.ui.FMSSimpleWebBrowserActivity;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.CompleteActionListener;
import com.zalnolin.touchpoint.fragments.DocumentCompletionListener;
import com.zalnolin.touchpoint.fragments.DocumentFragment;
import com.zalnolin.touchpoint.model.ContentNode;
import documents.Document;

import java.util.ArrayList;

public final class ActionClickListener extends DebouncedClickListener {
    /**
     * Selects the branch in onDebouncedClick; any value outside 0 to 4 falls to the default
     * branch.
     */
    public final int type;
    /**
     * Its class depends on type. For example, with type 3 the target is the ColorPopupMenu and the
     * argument is the LinearLayout holding the swatches.
     */
    public final Object target;
    public final Object argument;

    public ActionClickListener(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onDebouncedClick(View view) {
        switch (this.type) {
            case 0: {
                // Cache and history are cleared and about:blank is loaded before closing, so the
                // WebView is left with no page or back history.
                WebBrowserFragment webBrowserFragment = (WebBrowserFragment) this.target;
                webBrowserFragment.webView.clearCache(true);
                webBrowserFragment.webView.clearHistory();
                webBrowserFragment.webView.loadUrl("about:blank");
                Activity activity = (FragmentActivity) this.argument;
                // A standalone browser activity is finished with a slide-out animation. Otherwise
                // the fragment is dismissed from whatever presented it.
                if (activity instanceof FMSSimpleWebBrowserActivity) {
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.fms_slide_out_bottom);
                    return;
                }
                webBrowserFragment.dismissPresenting(true, null);
                return;
            }
            // The argument must be a String. It goes, with this listener and the code 20, into a
            // TaskRunner passed as the second argument to the host's dismissPresenting.
            case 1:
                ((NotificationsFragment) ((NotificationsAdapter) this.target).owner).findFragmentHost().dismissPresenting(false, new TaskRunner(20, this, (String) this.argument));
                return;
            case 2: {
                DocumentFragment from = (DocumentFragment) this.target;
                // Looks up the next document by the identifier from getNextDoc. When the lookup
                // yields null, the options that move to a next document are left out below.
                Document to = Document.documentWithIdentifier(from.document.getNextDoc());
                ArrayList<AlertAction> actions = new ArrayList<>();
                boolean completable = from.document.isCompletable();
                TPMainActivity activity = (TPMainActivity) this.argument;
                // A non-completable or already completed document gets at most a move to the next
                // document. A completable, incomplete document gets complete-and-next and
                // mark-complete only when its completion mechanisms include "scene". Otherwise it
                // gets neither.
                if (!completable || from.document.isCompleted()) {
                    if (to != null) {
                        actions.add(new AlertAction(R.string.completion_next_document, AlertActionStyle.FMSAlertActionStyleDefault, new CompleteActionListener(this, activity, to, 0)));
                    }
                } else if (from.document.getCompletionMechanisms().contains("scene")) {
                    if (to != null) {
                        actions.add(new AlertAction(R.string.completion_complete_next, AlertActionStyle.FMSAlertActionStyleDefault, new CompleteActionListener(this, activity, to, 1)));
                    }
                    actions.add(new AlertAction(R.string.completion_mark_complete, AlertActionStyle.FMSAlertActionStyleDefault, new DocumentCompletionListener(this, 0)));
                }
                // Close and cancel are appended in every case, so the sheet holds between two and
                // four actions.
                actions.add(new AlertAction(R.string.completion_close, AlertActionStyle.FMSAlertActionStyleDefault, new DocumentCompletionListener(this, 1)));
                actions.add(new AlertAction(R.string.completion_cancel, AlertActionStyle.FMSAlertActionStyleCancel, null));
                AlertControllerStyle style = AlertControllerStyle.FMSAlertControllerStyleActionSheet;
                // Example: a completable, incomplete "scene" document with a next document yields
                // four actions, which selects the bottom action sheet. Two or three actions keep
                // the plain action sheet.
                if (actions.size() > 3) {
                    style = AlertControllerStyle.FMSAlertControllerStyleBottomActionSheet;
                }
                AlertDialog alert = new AlertDialog(activity, null, "", null, style);
                for (AlertAction action : actions) {
                    alert.addAction(action);
                }
                alert.show();
                return;
            }
            case 3:
                // Move the selection indicator to the tapped color.
                int i = 0;
                while (i < ((LinearLayout) this.argument).getChildCount()) {
                    ((LinearLayout) this.argument).getChildAt(i).findViewById(R.id.color_swatch_selection).setVisibility(View.INVISIBLE);
                    i++;
                }
                view.findViewById(R.id.color_swatch_selection).setVisibility(View.VISIBLE);
                // The tapped swatch's tag holds its index as text. The parsed value becomes the
                // selected index and the list index into the color lists.
                i = Integer.parseInt(view.getTag().toString());
                ColorPopupMenu menu = (ColorPopupMenu) this.target;
                menu.selectedColorIndex = i;
                // Mode 2 reads from highlightColors and any other mode from penColors. The
                // variable i is then reused to hold the color value itself.
                i = menu.mode == 2 ? ((Integer) menu.highlightColors.get(i)).intValue() : ((Integer) menu.penColors.get(i)).intValue();
                ((PageView) menu.fragment.pdfView.getDisplayedView()).getPdfEditingSurface().setColor(i);
                PopupWindow popup = menu.popup;
                // The popup is dismissed only if it exists and is currently showing.
                if (popup != null && popup.isShowing()) {
                    menu.popup.dismiss();
                    return;
                }
                return;
            case 4:
                PageSelectionListener pageSelectionListener = ((ThumbnailAdapter) this.target).listener;
                // Taps are ignored while the adapter has no listener set.
                if (pageSelectionListener != null) {
                    RecyclerView.ViewHolder thumbnail = (RecyclerView.ViewHolder) this.argument;
                    // getBindingAdapterPosition gives the holder's position in its adapter at tap
                    // time, not the position it had when first bound.
                    int selected = thumbnail.getBindingAdapterPosition();
                    pageSelectionListener.onPageSelected(selected);
                    return;
                }
                return;
            // Here the target is a ButtonListAdapter and the argument is the ContentNode, opened
            // through the adapter's fragment.
            default:
                ((ButtonListAdapter) this.target).fragment.openItem((ContentNode) this.argument);
                return;
        }
    }
}
