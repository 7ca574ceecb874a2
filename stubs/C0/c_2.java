// Stand-in for lifecycle's InitializerViewModelFactory (shrunk as C0.c_2), which the served
// lifecycle 2.3.1 does not have: builds a view model with the initializer given for its class.
package C0;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class c_2 implements ViewModelProvider.Factory {
    private final e_2[] initializers;

    public c_2(e_2... initializers) {
        this.initializers = initializers;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        for (e_2 initializer : initializers) {
            if (initializer.modelClass == modelClass) {
                return modelClass.cast(initializer.create());
            }
        }
        throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
    }
}
