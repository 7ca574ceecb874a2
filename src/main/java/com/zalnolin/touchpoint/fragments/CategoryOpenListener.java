/*
 * Callback for opening a content node; CategoryFragment implements it.
 */
package com.zalnolin.touchpoint.fragments;

import com.zalnolin.touchpoint.model.ContentNode;

public interface CategoryOpenListener {
    void openItem(ContentNode node);
}
