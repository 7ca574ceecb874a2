package androidx.lifecycle;

import app.dispatch.CallbackAdapter;

public final class z_2 implements B_2{

    public final A_2 R;

    public final CallbackAdapter S;
    public int T = -1;

    public z_2(A_2 liveData, CallbackAdapter observer){
        this.R = liveData;
        this.S = observer;
    }

    public final void a(){
        final A_2 liveData = this.R;
        liveData.f(this);
    }

    @Override
    public final void v(final Object o){
        final int lastVersion = this.T;
        final int version = this.R.g;
        // Each version is forwarded at most once. T starts at -1, so the first call delivers.
        if(lastVersion != version){
            this.T = version;
            this.S.submit(o);
        }
    }
}
