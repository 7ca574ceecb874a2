/*
 * A two-method callback for reacting to a confirmed or cancelled action.
 */
package com.zalnolin.touchpoint.model.actionbar;

public interface  ActionCallbacks {
    void onConfirm();
    void onCancel();
}
