/*
 * Presentation styles for an AlertDialog: action sheet, bottom action sheet, or alert.
 */
package app.ui;

public enum AlertControllerStyle {
    FMSAlertControllerStyleActionSheet,
    FMSAlertControllerStyleBottomActionSheet,
    FMSAlertControllerStyleAlert
}
