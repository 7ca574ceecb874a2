/*
 * Thin static helpers over AccessibilityNodeInfo and its CollectionItemInfo. They build
 * collection-item descriptions, read and write single node attributes, and fetch a child or parent
 * using a prefetching strategy the caller supplies.
 */
package app.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeInfo.CollectionItemInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Static pass-throughs to AccessibilityNodeInfo. Node results are wrapped in AccessibilityNodeInfoCompat,
 * and null stays null.
 */
public abstract class AccessibilityNodeInfoUtils {

    /**
     * Every argument goes straight into CollectionItemInfo.Builder. Note that column index comes
     * before row index here, and the spans follow as column span, then row span.
     */
    public static CollectionItemInfo createCollectionItemInfo(boolean isHeading, int columnIndex, int rowIndex, int columnSpan, int rowSpan, boolean isSelected, String rowTitle, String columnTitle) {
        return new CollectionItemInfo.Builder()
                .setHeading(isHeading)
                .setColumnIndex(columnIndex)
                .setRowIndex(rowIndex)
                .setColumnSpan(columnSpan)
                .setRowSpan(rowSpan)
                .setSelected(isSelected)
                .setRowTitle(rowTitle)
                .setColumnTitle(columnTitle)
                .build();
    }

    /**
     * The argument must be a CollectionItemInfo, otherwise the cast throws ClassCastException.
     */
    public static String getRowTitle2(Object obj) {
        return ((CollectionItemInfo) obj).getRowTitle();
    }

    /**
     * Same cast requirement as getRowTitle2.
     */
    public static String getColumnTitle2(Object obj) {
        return ((CollectionItemInfo) obj).getColumnTitle();
    }

    /**
     * Returns null when the platform finds no child at that index. Otherwise the child is wrapped
     * in an AccessibilityNodeInfoCompat.
     */
    public static AccessibilityNodeInfoCompat getChild(AccessibilityNodeInfo info, int index, int prefetchingStrategy) {
        // The prefetching strategy is passed to the platform call unchanged.
        AccessibilityNodeInfo child = info.getChild(index, prefetchingStrategy);

        if (child != null) {
            return AccessibilityNodeInfoCompat.wrap(child);
        }

        return null;
    }

    public static AccessibilityNodeInfo.ExtraRenderingInfo getExtraRenderingInfo(AccessibilityNodeInfo info) {
        return info.getExtraRenderingInfo();
    }

    /**
     * Same contract as getChild: null when there is no parent, otherwise the parent wrapped in an
     * AccessibilityNodeInfoCompat.
     */
    public static AccessibilityNodeInfoCompat getParent(AccessibilityNodeInfo info, int arg) {
        // arg goes unchanged to the platform getParent overload as its prefetching strategy.
        AccessibilityNodeInfo parentNode = info.getParent(arg);

        if (parentNode != null) {
            return AccessibilityNodeInfoCompat.wrap(parentNode);
        }

        return null;
    }

    /**
     * Pass-through; setUniqueId below writes the value this reads.
     */
    public static String getUniqueId(AccessibilityNodeInfo info) {
        return info.getUniqueId();
    }

    /**
     * Pass-through; setTextSelectable below writes the flag this reads.
     */
    public static boolean isTextSelectable(AccessibilityNodeInfo info) {
        return info.isTextSelectable();
    }

    public static void setTextSelectable(AccessibilityNodeInfo info, boolean selectable) {
        info.setTextSelectable(selectable);
    }

    public static void setUniqueId(AccessibilityNodeInfo info, String uniqueId) {
        info.setUniqueId(uniqueId);
    }
}
