/*
 * Forwards changes from the opacity seek bar to the displayed page's editing surface and records
 * the value on the owning ColorPopupMenu.
 */
package app.pdf.tools;

import android.widget.SeekBar;

import com.zalnolin.touchpoint.fragments.PdfViewerFragment;

import app.pdfpreview.PageView;

public final class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ColorPopupMenu owner;

    public OpacitySeekListener(ColorPopupMenu colorPopupMenu) {
        this.owner = colorPopupMenu;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        ColorPopupMenu colorPopupMenu = this.owner;
        PdfViewerFragment pdfViewerFragment = colorPopupMenu.fragment;
        // Progress is offset by 10, so progress 0 gives opacity 10 and progress 16 gives 26.
        // User-driven and programmatic changes are handled the same way.
        int i2 = i + 10;
        ((PageView) pdfViewerFragment.pdfView.getDisplayedView()).getPdfEditingSurface().setOpacity(i2);
        colorPopupMenu.opacity = i2;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
