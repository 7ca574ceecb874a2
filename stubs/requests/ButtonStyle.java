// Stand-in for the builder of a LocaleSet (work.BackgroundTask kind 1).
package requests;

import java.util.ArrayList;
import java.util.List;

public final class ButtonStyle {
    private final List<String> tags = new ArrayList<>();

    public ButtonStyle add(String tag) {
        tags.add(tag);
        return this;
    }

    public LocaleSet build() {
        return new LocaleSet(new ArrayList<>(tags));
    }
}
