/*
 * Split-view controller that adds nothing to SplitFragmentController.
 */
package com.zalnolin.touchpoint.fragments;

import app.ui.SplitFragmentController;

public class DefaultFragment extends SplitFragmentController {
}
