/*
 * A callback that takes a page index; ThumbnailAdapter keeps one as its listener.
 */
package app.pdfpreview;

public interface PageSelectionListener {
    void onPageSelected(int i8);
}
