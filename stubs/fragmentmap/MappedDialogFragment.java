package fragmentmap;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Maps the shrunk lifecycle names that the FMSFragment hierarchy overrides (U, V, X, Y, Z, d0, f0,
 * g0, h0, i0) onto androidx DialogFragment's own callbacks (fragment 1.3.6). Each callback calls
 * its shrunk hook, and the hook, when an override calls super, runs androidx's own callback, so
 * the order of an override's lines is kept.
 */
public class MappedDialogFragment extends DialogFragment
{
    @Override
    public void onAttach(Context context)
    {
        U(getActivity());
    }

    // onAttach(Activity)
    public void U(FragmentActivity activity)
    {
        super.onAttach(requireContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        V(savedInstanceState);
    }

    // onCreate
    public void V(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        X();
    }

    // onDestroy
    public void X()
    {
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        Y();
    }

    // onDestroyView
    public void Y()
    {
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        Z();
    }

    // onDetach
    public void Z()
    {
        super.onDetach();
    }

    @Override
    public void onPause()
    {
        d0();
    }

    // onPause
    public void d0()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        f0();
    }

    // onResume
    public void f0()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        g0(outState);
    }

    // onSaveInstanceState
    public void g0(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart()
    {
        h0();
    }

    // onStart
    public void h0()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        i0();
    }

    // onStop
    public void i0()
    {
        super.onStop();
    }
}
