/*
 * Consumes the first press of the search key in a dialog so it has no effect, while repeats and
 * other keys pass through.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class SearchKeyListener implements DialogInterface.OnKeyListener
{
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0)
        {
            return true;
        }
        return false;
    }
}
