/*
 * Wraps an observer so it is called only when the LiveData version differs from the last one it
 * saw, which starts at -1; a() registers the wrapper with observeForever.
 */
package androidx.lifecycle;

public final class z_2 implements Observer {

    public final LiveData R;

    public final Observer S;
    public int T = -1;

    public z_2(LiveData liveData, Observer observer){
        this.R = liveData;
        this.S = observer;
    }

    public final void a(){
        final LiveData liveData = this.R;
        liveData.observeForever(this);
    }

    @Override
    public final void onChanged(final Object o){
        final int lastVersion = this.T;
        final int version = this.R.getVersion();
        if(lastVersion != version){
            this.T = version;
            this.S.onChanged(o);
        }
    }
}
