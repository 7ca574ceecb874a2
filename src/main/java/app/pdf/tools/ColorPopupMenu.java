/*
 * Drives the PDF annotation toolbar and its color popup. The constructor fills four highlight
 * colors and four pen colors. It attaches action 0 to the draw, highlight, text and sign buttons,
 * 1 to redo, 2 to undo and 3 to done. A tool click goes through setMode, which informs the
 * fragment and marks the matching toolbar child. It then goes through showPopup, which
 * ToolClickListener calls only while popup is null, and showPopupAt, which positions the popup and
 * calls applyColors. applyColors sends the color at selectedColorIndex, taken from the list for
 * the current mode, to the displayed page's editing surface.
 */
package app.pdf.tools;

import gestures.ToolbarTouchListener;

import touch.TouchInterceptor;

import app.ui.ActionClickListener;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.zalnolin.touchpoint.R;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;

import app.pdfpreview.PageView;

import app.util.DeviceUtils;

import java.util.ArrayList;

public final class ColorPopupMenu {
    public final View anchorView;
    public final Activity activity;
    public final PdfViewerFragment fragment;
    public LinearLayout opacityLayout;
    public PopupWindow popup;
    public View popupView;
    public final LinearLayout toolbar;
    /**
     * Both lists hold exactly four entries, filled in the constructor and indexed by swatch
     * position in the popup.
     */
    public final ArrayList penColors = new ArrayList();
    public final ArrayList highlightColors = new ArrayList();
    /**
     * A value of -1 means no tool has been picked yet, so the first tool click always takes the
     * open path in ToolClickListener.
     */
    public int selectedTool = -1;
    /**
     * Defaults to the fourth swatch, the one showPopup marks with its close indicator.
     */
    public int selectedColorIndex = 3;
    public int mode = 1;
    /**
     * Matches the seek bar's initial progress of 16. Once the user moves the bar,
     * OpacitySeekListener stores progress plus 10.
     */
    public int opacity = 16;

    public ColorPopupMenu(Activity activity, PdfViewerFragment pdfViewerFragment, View view) {
        final ToolClickListener toolClickListener = new ToolClickListener(this, 0);
        this.activity = activity;
        this.fragment = pdfViewerFragment;
        int[] iArr = {Color.rgb(253, 247, 162), Color.rgb(102, 230, 230), Color.rgb(102, 230, 102), Color.rgb(230, 158, 206)};
        int i2 = 0;
        while (i2 < 4) {
            this.highlightColors.add(Integer.valueOf(iArr[i2]));
            i2++;
        }
        int[] iArr2 = {-16777216, -16776961, -65536, -16711936};
        for (int i3 = 0; i3 < 4; i3++) {
            this.penColors.add(Integer.valueOf(iArr2[i3]));
        }
        this.anchorView = view.findViewById(R.id.bottomToolbar);
        this.toolbar = (LinearLayout) view.findViewById(R.id.toolbar);
        LinearLayout linearLayout = this.toolbar;
        // Touch interception is attached only when the toolbar view exists in the layout.
        if (linearLayout != null) {
            linearLayout.setOnTouchListener(new TouchInterceptor());
        }
        this.anchorView.findViewById(R.id.drawBtn).setOnClickListener(toolClickListener);
        this.anchorView.findViewById(R.id.highlightBtn).setOnClickListener(toolClickListener);
        this.anchorView.findViewById(R.id.textBtn).setOnClickListener(toolClickListener);
        this.anchorView.findViewById(R.id.tsignBtn).setOnClickListener(toolClickListener);
        this.anchorView.findViewById(R.id.undoBtn).setEnabled(false);
        this.anchorView.findViewById(R.id.redoBtn).setEnabled(false);
        this.anchorView.findViewById(R.id.redoBtn).setOnClickListener(new ToolClickListener(this, 1));
        this.anchorView.findViewById(R.id.undoBtn).setOnClickListener(new ToolClickListener(this, 2));
        this.anchorView.findViewById(R.id.doneBtn).setOnClickListener(new ToolClickListener(this, 3));
        this.anchorView.setOnTouchListener(new ToolbarTouchListener(1, this));
    }

    /**
     * Builds the popup view and window. The width is a fraction of the shorter screen side: 0.5
     * for size classes 1 and 2 and 0.65 otherwise, so a 1080-pixel side gives 540 or 702. A height
     * of -2 is WRAP_CONTENT. If LayoutInflater.from returns null, nothing is built.
     */
    public static void showPopup(final ColorPopupMenu colorPopupMenu) {
        Activity activity = colorPopupMenu.activity;
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int min = Math.min(point.x, point.y);
        int screenSizeClass = DeviceUtils.getScreenSizeClass();
        float f = 0.5f;
        if (screenSizeClass != 1 && DeviceUtils.getScreenSizeClass() != 2) {
            f = 0.65f;
        }
        int i = (int) (f * min);
        LayoutInflater from = LayoutInflater.from(activity);
        if (from != null) {
            colorPopupMenu.popupView = from.inflate(R.layout.tools_popup, (ViewGroup) null);
            colorPopupMenu.popup = new PopupWindow(colorPopupMenu.popupView, i, -2);
            View view = colorPopupMenu.popupView;
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.colorLL);
            colorPopupMenu.opacityLayout = (LinearLayout) view.findViewById(R.id.opacityLayout);
            // Swatches start with pen colors. The child index is used directly as the list index,
            // so colorLL can hold at most four children.
            for (int i2 = 0; i2 < linearLayout.getChildCount(); i2++) {
                ((ImageView) linearLayout.getChildAt(i2).findViewById(R.id.colorView)).setColorFilter(((Integer) colorPopupMenu.penColors.get(i2)).intValue());
            }
            SeekBar seekBar = (SeekBar) view.findViewById(R.id.opacitySeekBar);
            // The listener is attached after the progress is set, so this starting value does not
            // reach the editing surface.
            seekBar.setProgress(16);
            seekBar.setOnSeekBarChangeListener(new OpacitySeekListener(colorPopupMenu));
            // One listener instance serves every swatch.
            final ActionClickListener actionClickListener = new ActionClickListener(3, colorPopupMenu, linearLayout);
            for (int i3 = 0; i3 < linearLayout.getChildCount(); i3++) {
                linearLayout.getChildAt(i3).setOnClickListener(actionClickListener);
                // The close indicator appears on swatch 3, which is the default
                // selectedColorIndex.
                if (i3 == 3) {
                    linearLayout.getChildAt(i3).findViewById(R.id.closeColor).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only modes 0 to 3 are forwarded to the fragment, but any value is stored. That value selects
     * the toolbar child with the same index, so toolbar children must be ordered by mode number.
     */
    public final void setMode(int i) {
        PdfViewerFragment pdfViewerFragment = this.fragment;
        switch (i) {
            case 0:
                pdfViewerFragment.setEditingMode(0);
                break;
            case 1:
                pdfViewerFragment.setEditingMode(1);
                break;
            case 2:
                pdfViewerFragment.setEditingMode(2);
                break;
            case 3:
                pdfViewerFragment.setEditingMode(3);
                break;
        }
        this.mode = i;
        int i2 = 0;
        while (true) {
            LinearLayout linearLayout = this.toolbar;
            if (i2 < linearLayout.getChildCount()) {
                linearLayout.getChildAt(i2).setSelected(i2 == i);
                i2++;
            } else {
                return;
            }
        }
    }

    /**
     * Mode 2 hides the opacity controls. The popup is anchored to anchorView with gravity 53 and
     * shifted horizontally by the toolbar width minus 2. Vertically it sits above the button's top
     * by the button's full height, or by half of it in mode 2. popup must already have been
     * created by showPopup.
     */
    public final void showPopupAt(View view, int i) {
        if (i == 2) {
            this.opacityLayout.setVisibility(View.GONE);
        } else {
            this.opacityLayout.setVisibility(View.VISIBLE);
        }
        int[] iArr = new int[2];
        try {
            // If this throws, the location stays at 0,0 and positioning continues.
            view.getLocationOnScreen(iArr);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        Rect rect = new Rect();
        rect.left = iArr[0];
        rect.top = iArr[1];
        rect.right = view.getWidth() + rect.left;
        rect.bottom = view.getHeight() + rect.top;
        LinearLayout linearLayout = this.toolbar;
        View view2 = this.anchorView;
        if (i == 2) {
            applyColors(i);
            this.popup.showAtLocation(view2, 53, linearLayout.getWidth() - 2, rect.top - (view.getHeight() / 2));
        } else {
            applyColors(i);
            this.popup.showAtLocation(view2, 53, linearLayout.getWidth() - 2, rect.top - view.getHeight());
        }
    }

    /**
     * Swatch colors follow the argument i, but the color sent to the surface follows the mode
     * field. ToolClickListener calls setMode with the same value first, so on that path the two
     * agree.
     */
    public final void applyColors(int i) {
        LinearLayout linearLayout = (LinearLayout) this.popupView.findViewById(R.id.colorLL);
        ArrayList arrayList = this.penColors;
        ArrayList arrayList2 = this.highlightColors;
        if (i == 2) {
            for (int i2 = 0; i2 < linearLayout.getChildCount(); i2++) {
                ((ImageView) linearLayout.getChildAt(i2).findViewById(R.id.colorView)).setColorFilter(((Integer) arrayList2.get(i2)).intValue());
            }
        } else {
            for (int i3 = 0; i3 < linearLayout.getChildCount(); i3++) {
                ((ImageView) linearLayout.getChildAt(i3).findViewById(R.id.colorView)).setColorFilter(((Integer) arrayList.get(i3)).intValue());
            }
        }
        int intValue = this.mode == 2 ? ((Integer) arrayList2.get(this.selectedColorIndex)).intValue() : ((Integer) arrayList.get(this.selectedColorIndex)).intValue();
        // Casts the displayed view to PageView.
        PageView pageView = (PageView) this.fragment.pdfView.getDisplayedView();
        pageView.getPdfEditingSurface().setColor(intValue);
    }
}
