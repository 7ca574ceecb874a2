/*
 * Styles an AlertAction can take: default, cancel or destructive.
 */
package app.ui;

public enum AlertActionStyle {
    FMSAlertActionStyleDefault,
    FMSAlertActionStyleCancel,
    FMSAlertActionStyleDestructive
}
