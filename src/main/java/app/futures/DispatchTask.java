package app.futures;

import app.notification.NotificationPayload;

import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;

/**
 * A UI job picked by kind. Kind 28 runs after the embedded form's preferred store was saved: the
 * form page is reloaded, so the page data it is given again carries the new store.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 28: {
                TPEmbeddedDocumentFragment fragment = (TPEmbeddedDocumentFragment) ((NotificationPayload) target).payload;
                if (fragment.webView != null) {
                    fragment.webView.reload();
                }
                break;
            }
            default:
                break;
        }
    }
}
