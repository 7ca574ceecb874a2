// Stand-in for androidx.activity's back-invoker observer of ComponentActivity (a lambda, shrunk as
// androidx.activity.g; activity 1.2.4 on the class path predates it): once the activity is created
// on API 33 and up, the platform back gesture goes to the activity's OnBackPressedDispatcher.
package androidx.activity;

import android.os.Build;
import android.window.OnBackInvokedDispatcher;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class g implements LifecycleEventObserver {
    private final OnBackPressedDispatcher dispatcher;
    private final ComponentActivity activity;

    public g(OnBackPressedDispatcher dispatcher, ComponentActivity activity) {
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= 33) {
            activity.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT, dispatcher::onBackPressed);
        }
    }
}
