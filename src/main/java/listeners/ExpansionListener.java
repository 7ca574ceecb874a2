package listeners;

import com.zalnolin.touchpoint.model.TPCategory;

/**
 * Told when a category grid opens or closes a sub-category in place. An opening reports the row
 * and the opened category; a closing reports the negated row and no category.
 */
public interface ExpansionListener {
    void onExpansionChanged(int row, TPCategory category);
}
