// Stand-in for lifecycle's ViewModelInitializer (shrunk as C0.e_2), which the served lifecycle
// 2.3.1 does not have: the view model class it builds, through its no-argument constructor.
package C0;

import androidx.lifecycle.ViewModel;

public final class e_2 {
    public final Class<? extends ViewModel> modelClass;

    public e_2(Class<? extends ViewModel> modelClass) {
        this.modelClass = modelClass;
    }

    public ViewModel create() {
        try {
            return modelClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
