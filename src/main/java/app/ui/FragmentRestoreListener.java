/*
 * Reacts to a notification event in one of three ways, chosen by type and tied to the fragment
 * passed in. Type 0 handles a restored navigation controller for a split controller. It becomes
 * the primary controller if its identifier equals identifier, or the secondary controller if it
 * equals value. Type 1 and any other type end a pending wait on a category or knowledge library
 * fragment. They unregister the stored observer, refresh the adapter and open the ContentNode held
 * in value. So the meaning of identifier and value differs by type.
 */
package app.ui;

import app.common.FileLogger;
import app.common.ListenerHolder;
import app.common.SelectionListener;
import events.EventBus;
import events.NotificationEvent;
import com.zalnolin.touchpoint.fragments.CategoryFragment;
import com.zalnolin.touchpoint.fragments.KnowledgeLibraryFragment;
import com.zalnolin.touchpoint.model.ContentNode;

public final class FragmentRestoreListener implements SelectionListener {
    public final int type;
    public final FMSFragment fragment;
    public final String identifier;
    /**
     * For type 0 this is the secondary controller's identifier as a String; for other types it is
     * the ContentNode to open.
     */
    public final Comparable value;

    public FragmentRestoreListener(FMSFragment fragment, String identifier, Comparable value, int type) {
        this.type = type;
        this.fragment = fragment;
        this.identifier = identifier;
        this.value = value;
    }

    @Override
    public final void onEvent(NotificationEvent event) {
        switch (this.type) {
            case 0: {
                SplitFragmentController splitFragmentController = (SplitFragmentController) this.fragment;
                Object obj = event.data;
                // Events whose data is not a NavigationControllerFragment are ignored.
                if (obj instanceof NavigationControllerFragment) {
                    NavigationControllerFragment navigationControllerFragment = (NavigationControllerFragment) obj;
                    // The primary identifier is checked first, so a fragment matching both becomes
                    // only the primary. A fragment matching neither is still logged.
                    if (navigationControllerFragment.fragmentIdentifier.equals(this.identifier)) {
                        splitFragmentController.primaryController = navigationControllerFragment;
                    } else if (navigationControllerFragment.fragmentIdentifier.equals((String) this.value)) {
                        splitFragmentController.secondaryController = navigationControllerFragment;
                    }
                    FileLogger.verbose("FMSSplitFragmentController: Got a restored notification for fragment " + navigationControllerFragment.fragmentIdentifier + " of kind " + String.valueOf(navigationControllerFragment.getClass()));
                }
                return;
            }
            case 1: {
                CategoryFragment categoryFragment = (CategoryFragment) this.fragment;
                // Removes the entry keyed by identifier from pendingPurchases and passes the
                // removed observer handle to removeObserver.
                EventBus.getDefault().removeObserver((ListenerHolder) categoryFragment.pendingPurchases.remove(this.identifier));
                // The adapter refresh is skipped when no adapter is set, but the item is opened
                // either way.
                if (categoryFragment.adapter != null) {
                    categoryFragment.adapter.notifyDataSetChanged();
                }
                categoryFragment.openItem((ContentNode) this.value);
                return;
            }
            default: {
                KnowledgeLibraryFragment knowledgeLibraryFragment = (KnowledgeLibraryFragment) this.fragment;
                // Same steps as type 1, using the knowledge library's pendingRequests map.
                EventBus.getDefault().removeObserver((ListenerHolder) knowledgeLibraryFragment.pendingRequests.remove(this.identifier));
                if (knowledgeLibraryFragment.adapter != null) {
                    knowledgeLibraryFragment.adapter.notifyDataSetChanged();
                }
                knowledgeLibraryFragment.openItem((ContentNode) this.value);
                return;
            }
        }
    }
}
