// Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime; not served on Maven Central).
// Only the member the app's generated mappers override.
package androidx.databinding;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
