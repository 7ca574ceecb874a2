package killswitch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The kill-switch reply: {"action", "title", "message", "buttons":[{"title", "type", "url"}]}.
 * "warn" (1) and "block" (3) show the dialog; "ok" and any other action are 0 and show nothing.
 */
public final class KillSwitchResponse {
    public static final int ACTION_OK = 0;
    public static final int ACTION_WARN = 1;
    public static final int ACTION_BLOCK = 3;

    public final int action;
    public final String title;
    public final String message;
    public final Button[] buttons;
    // The dialog shown for this reply, kept so that the button callbacks can close it.
    public Object dialog;

    public KillSwitchResponse(JSONObject json) {
        String name = json.optString("action");
        if (name.equals("warn")) {
            action = ACTION_WARN;
        } else if (name.equals("block")) {
            action = ACTION_BLOCK;
        } else {
            action = ACTION_OK;
        }
        title = json.optString("title", null);
        message = json.optString("message", null);
        JSONArray list = json.optJSONArray("buttons");
        buttons = new Button[list != null ? list.length() : 0];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Button(list.optJSONObject(i));
        }
    }

    /**
     * One dialog button. Type 0 cancels, 1 opens the url, 2 confirms.
     */
    public static final class Button {
        public final String title;
        public final int type;
        public final String url;

        public Button(JSONObject json) {
            title = json.optString("title");
            type = json.optInt("type", -1);
            url = json.optString("url", null);
        }
    }
}
