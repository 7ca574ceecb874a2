/*
 * URL action-bar item that reads a "url" string from its config node. On click it opens that URL
 * with an ACTION_VIEW intent when the view belongs to the main activity.
 */
package com.zalnolin.touchpoint.model.actionbar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Keep;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.TPAppData;

import org.json.JSONObject;

@Keep
public class TPURLItem extends ActionItem implements View.OnClickListener {
    private String url;


    private static final String kURL = "url";

    public TPURLItem() {
        super();
    }

    @Override
    public String itemType() {
        return "url";
    }

    @Override
    public void fillSpecificKeys(JSONObject node, JSONObject docJson, TPAppData appData) {
        super.fillSpecificKeys(node, docJson, appData);
        try {
            // getString throws when the key is missing. The exception is ignored and url stays
            // null, which makes clicks do nothing.
            url = node.getString(kURL);
        } catch (Exception ex) {
            // ignore exceptions
        }
    }

    @Override
    public void onClick(View v) {

        Context context = v.getContext();
        if (context instanceof TPMainActivity && url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A failure to start the activity, for example when no app can view the URL, is
            // swallowed, so the click does nothing.
            try {
                ((TPMainActivity) context).startActivity(intent);
            } catch (Exception ex) {

            }

        }
    }

}
