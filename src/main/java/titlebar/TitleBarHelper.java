package titlebar;

import java.util.ArrayList;

/**
 * What a fragment shows in its navigation bar: a title or a custom title view, the bar items on
 * each side and the subtitle. host is the NavigationControllerFragment that draws the bar.
 */
public final class TitleBarHelper {
    public final Object host;
    public Object title;
    public Object subtitle;
    public Object customTitleView;
    public Object leftItems = new ArrayList();
    public Object rightItems = new ArrayList();
    public boolean hidesBackButton;
    public boolean needsRefresh;

    public TitleBarHelper(Object host) {
        this.host = host;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
