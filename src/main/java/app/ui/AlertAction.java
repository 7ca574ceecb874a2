/*
 * Holds one alert button: a non-null title, a style, an optional handler, an enabled flag that
 * starts true, and the owning AlertDialog, which is left unset here.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import com.tornetec.tp.dakotashy.Application;

public final class AlertAction {
    public AlertDialog alert;
    public final String title;
    public final AlertActionStyle style;
    public final AlertActionHandler handler;
    public boolean enabled;

    public AlertAction(String str, AlertActionStyle alertActionStyle, AlertActionHandler handler) {
        Intrinsics.checkNotNullParameter(str, "title");
        this.title = str;
        this.style = alertActionStyle;
        this.handler = handler;
        this.enabled = true;
    }

    /**
     * Looks up the title from a string resource id through the Application instance, then
     * delegates.
     */
    public AlertAction(int i, AlertActionStyle alertActionStyle, AlertActionHandler handler) {
        this(Application.getInstance().getString(i), alertActionStyle, handler);
    }
}
