package com.zalnolin.touchpoint.fragments;

import android.view.View;

// Intentionally does nothing; only consumes the click.
public final class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener() {
    }

    /**
     * The empty body still makes the view clickable, so taps on it are consumed.
     */
    @Override
    public final void onClick(View view) {
    }
}
