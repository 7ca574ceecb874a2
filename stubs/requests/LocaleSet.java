// Stand-in for the immutable list of language tags a Google SDK request carries.
package requests;

import java.util.Collections;
import java.util.List;

public final class LocaleSet {
    public final List<String> tags;

    LocaleSet(List<String> tags) {
        this.tags = Collections.unmodifiableList(tags);
    }
}
