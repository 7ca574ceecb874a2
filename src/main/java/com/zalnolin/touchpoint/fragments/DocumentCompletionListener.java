/*
 * Closes a presented document screen, and can first mark its document completed. The listener's
 * target is cast to DocumentFragment, so it must be one. Kind 0 sets the document completed and
 * then dismisses; any other kind only dismisses. Dismissal goes through the fragment's navigation
 * host and is skipped when no host is found.
 */
package com.zalnolin.touchpoint.fragments;

import app.ui.ActionClickListener;
import app.ui.AlertAction;
import app.ui.AlertActionHandler;
import app.ui.NavigationControllerFragment;

public final class DocumentCompletionListener implements AlertActionHandler {
    public DocumentCompletionListener(final ActionClickListener listener, final int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override public final void handle(final AlertAction alertAction) {
        switch (kind) {
            case 0: {
                final DocumentFragment fragment = (DocumentFragment) listener.target;
                // Completion is recorded before the host lookup, so it holds even when nothing can
                // be dismissed.
                fragment.document.setCompleted(true);
                final NavigationControllerFragment navigationController = fragment.findFragmentHost();
                if (navigationController != null) navigationController.dismissPresentedFragment(true);
                break;
            }
            default: {
                final DocumentFragment fragment = (DocumentFragment) listener.target;
                final NavigationControllerFragment navigationController = fragment.findFragmentHost();
                if (navigationController != null) navigationController.dismissPresentedFragment(true);
                break;
            }
        }
    }

    public final int kind;
    public final ActionClickListener listener;
}
