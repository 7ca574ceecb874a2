/*
 * A horizontal LinearLayout of text segments that behaves as a single-choice control and keeps at
 * most one selected index. segmentTitles and segmentViews are parallel lists that always have the
 * same length and order. addSegment inserts into both lists and then restyles every segment, so
 * the end pieces get the left and right backgrounds. setSelectedSegmentIndex marks the chosen
 * segment as disabled with black text and resets the others. In the constructor, XML attributes
 * supply up to five titles, the starting selection and the momentary flag. Every segment's clicks
 * go to one shared ClickHandler2. The value-changed listener and the momentary flag are only
 * stored here.
 */
package com.zalnolin.fmslib.ui;

import app.common.StyleAttrs;

import app.ui.ClickHandler2;
import app.ui.ValueChangedListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.zalnolin.fmslib.R;

import java.util.ArrayList;

public class FMSSegmentedControl extends LinearLayout
{
    public final ArrayList segmentTitles;
    public final ArrayList segmentViews;
    /**
     * -1 means no segment is selected; any out-of-range value passed to the setter is turned into
     * -1.
     */
    public int selectedIndex = -1;
    public ValueChangedListener valueChangedListener;

    public boolean momentary = false;

    public final ClickHandler2 segmentClickListener = new ClickHandler2(2, this);

    public FMSSegmentedControl(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);

        setOrientation(HORIZONTAL);

        segmentTitles = new ArrayList();
        segmentViews = new ArrayList();

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                                 StyleAttrs.customAttrs, 0, 0);

        // Attribute indices 1 to 5 hold titles, 6 the initial selection and 0 the momentary flag.
        // A title is read only when the one before it exists, so a gap ends the list. For example,
        // titles at 1 and 3 with none at 2 give a single segment.
        String title0 = typedArray.getString(1);
        if (title0 != null)
        {
            addSegment(title0, 0);

            String title1 = typedArray.getString(2);
            if (title1 != null)
            {
                addSegment(title1, 1);

                String title2 = typedArray.getString(3);
                if (title2 != null)
                {
                    addSegment(title2, 2);

                    String title3 = typedArray.getString(4);
                    if (title3 != null)
                    {
                        addSegment(title3, 3);

                        String title4 = typedArray.getString(5);
                        if (title4 != null)
                        {
                            addSegment(title4, 4);

                            // at most 5 segments
                        }
                    }
                }
            }
        }

        // Read after the segments exist, so the setter can check the index against the real count.
        // A missing attribute gives -1, meaning no selection.
        setSelectedSegmentIndex(typedArray.getInteger(6, -1));
        setIsMomentary(typedArray.getBoolean(0, false));

        // The TypedArray must be recycled after the last read.
        typedArray.recycle();
    }

    public final void addSegment(String title, int index) {
        // Clamps the position to 0..size. For example, index 7 with two segments becomes 2, which
        // appends the new segment.
        if (index < 0) index = 0;
        if (index > segmentTitles.size()) index = segmentTitles.size();

        segmentTitles.add(index, title);

        FMSTextView textView = new FMSTextView(getContext(),null);
        segmentViews.add(index, textView);
        addView(textView, index);

        // Every segment is restyled, not just the new one, because an insert changes its
        // neighbours' positions. Adding a third segment, for example, turns the old right piece
        // into a middle piece.
        for (int i = 0; i < segmentViews.size(); i++) {
            textView = (FMSTextView) segmentViews.get(i);
            int layout;

            if (segmentViews.size() == 1) {
                // single segment background
                layout = R.drawable.segment_single;
            } else if (i == 0){
                layout = R.drawable.segment_left;
            } else if (i == segmentViews.size() - 1){
                layout = R.drawable.segment_right;
            } else {
                // middle segment background
                layout = R.drawable.segment_middle;
            }

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // WRAP_CONTENT width with weight 1 lets all segments share the spare width equally.
            lp.weight = 1;

            lp.height = getResources().getDimensionPixelSize(R.dimen.fms_segmented_control_height);

            textView.setBackgroundResource(layout);
            textView.setLayoutParams(lp);

            textView.setText((CharSequence)segmentTitles.get(i));
            textView.setAllCaps(false);
            // The id and the tag follow the current position, so they are reassigned whenever a
            // segment is inserted before this one.
            textView.setId(R.id.fms_segment_0 + i);
            textView.setEnabled(true);
            textView.setPadding(2, 2, 2, 2);
            textView.setTextColor(getResources().getColor(R.color.text_white));
            textView.setTypeface(Typeface.SANS_SERIF);
            textView.setTag(i);
            textView.setOnClickListener(segmentClickListener);
            textView.setGravity(Gravity.CENTER);
        }

        // Shifts the selection so the same segment stays selected. With segment 1 selected,
        // inserting at 0 or at 1 moves the selection to 2. A selection of -1 is unchanged.
        if (selectedIndex >= index) selectedIndex++;
        setSelectedSegmentIndex(selectedIndex);
    }

    public int getSelectedSegmentIndex()
    {
        return selectedIndex;
    }

    public boolean getIsMomentary()
    {
        return momentary;
    }

    public void setSelectedSegmentIndex(int index)
    {
        if ((index < 0) || (index >= segmentTitles.size()))
        {
            index = -1;
        }

        selectedIndex = index;

        for (int i = 0; i < segmentTitles.size(); i++) {
            FMSTextView tv = (FMSTextView)segmentViews.get(i);

            if (i == index)
            {
                // Disabling the selected segment stops it from taking clicks until another segment
                // is selected.
                tv.setEnabled(false);
                tv.setTextColor(getResources().getColor(R.color.text_black));
            } else {
                tv.setEnabled(true);
                tv.setTextColor(getResources().getColor(R.color.text_white));
            }
        }
    }

    public void setIsMomentary(boolean isMomentary)
    {
        momentary = isMomentary;
    }

    public void setOnValueChangedListener(ValueChangedListener cl)
    {
        valueChangedListener = cl;
    }
}
