// Stand-in for the map Google Play services draws (the delegate behind GoogleMap, its markers, and the
// delegates behind BitmapDescriptorFactory and CameraUpdateFactory): these machines have no Play
// services. It keeps the markers, camera and listeners it is given, so code handed the GoogleMap runs.
package mapstandin;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzan;
import com.google.android.gms.maps.internal.zzav;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers the map, marker, UI-settings and factory delegate calls through dynamic proxies by
 * recording the values it is given. Nothing is drawn, and any method not named in a switch throws
 * UnsupportedOperationException, whereas the Play services delegates render the map and serve
 * their whole interfaces.
 */
public final class StandInMap implements InvocationHandler {

    /** Where a camera update points: a target and zoom, or bounds with padding. */
    public static final class Camera {
        public final LatLng target;
        public final float zoom;
        public final LatLngBounds bounds;
        public final int padding;

        Camera(LatLng target, float zoom, LatLngBounds bounds, int padding) {
            this.target = target;
            this.zoom = zoom;
            this.bounds = bounds;
            this.padding = padding;
        }
    }

    /** One marker added to the map: what its options and later calls gave it. */
    public static final class MarkerState implements InvocationHandler {
        public LatLng position;
        public String title;
        public String snippet;
        /** What the icon's descriptor names: a drawable resource id. */
        public Object icon;
        public boolean infoWindowShown;
        final zzah delegate;

        MarkerState(MarkerOptions options) {
            position = options.getPosition();
            title = options.getTitle();
            snippet = options.getSnippet();
            icon = options.getIcon() == null ? null : ObjectWrapper.unwrap(options.getIcon().zza());
            delegate = (zzah) Proxy.newProxyInstance(zzah.class.getClassLoader(), new Class<?>[] {zzah.class}, this);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            switch (method.getName()) {
                case "zzj": return position;
                case "zzm": return title;
                case "zzl": return snippet;
                case "zzt": icon = ObjectWrapper.unwrap((IObjectWrapper) args[0]); return null;
                // This only sets a flag: no window is drawn and infoWindowAdapter is never asked
                // for a view, unlike the real map.
                case "zzD": infoWindowShown = true; return null;
                case "zzH": return infoWindowShown;
                case "zzE": return proxy == args[0];
                case "zzg": case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                case "toString": return "marker " + title;
                default: throw new UnsupportedOperationException("marker stand-in: " + method.getName());
            }
        }
    }

    public final GoogleMap map;
    public final List<MarkerState> markers = new ArrayList<>();
    public Camera camera;
    public boolean myLocationEnabled;
    public boolean zoomControlsEnabled;
    public Object infoWindowAdapter;
    private zzav markerClickListener;
    private zzan mapClickListener;

    public StandInMap() {
        installFactories();
        map = new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(IGoogleMapDelegate.class.getClassLoader(),
                new Class<?>[] {IGoogleMapDelegate.class}, this));
    }

    /** Taps the marker at index; returns whether the click listener consumed it. */
    public boolean tapMarker(int index) throws Exception {
        return markerClickListener != null && markerClickListener.zzb(markers.get(index).delegate);
    }

    /** Taps the map itself at point. */
    public void tapMap(LatLng point) throws Exception {
        if (mapClickListener != null) {
            mapClickListener.zzb(point);
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "addMarker": {
                MarkerState marker = new MarkerState((MarkerOptions) args[0]);
                markers.add(marker);
                return marker.delegate;
            }
            // This only records the update; unlike the real map, no visible camera moves, so this
            // value is all a caller can check.
            case "moveCamera": camera = (Camera) ObjectWrapper.unwrap((IObjectWrapper) args[0]); return null;
            case "setMyLocationEnabled": myLocationEnabled = (Boolean) args[0]; return null;
            case "setOnMarkerClickListener": markerClickListener = (zzav) args[0]; return null;
            case "setOnMapClickListener": mapClickListener = (zzan) args[0]; return null;
            case "setInfoWindowAdapter": infoWindowAdapter = args[0]; return null;
            case "getUiSettings":
                return Proxy.newProxyInstance(IUiSettingsDelegate.class.getClassLoader(), new Class<?>[] {IUiSettingsDelegate.class},
                        (p, m, a) -> {
                            if (m.getName().equals("setZoomControlsEnabled")) {
                                zoomControlsEnabled = (Boolean) a[0];
                                return null;
                            }
                            throw new UnsupportedOperationException("ui settings stand-in: " + m.getName());
                        });
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == args[0];
            case "toString": return "map stand-in";
            default: throw new UnsupportedOperationException("map stand-in: " + method.getName());
        }
    }

    /** The factories ask Play services for their delegates; these answer with plain descriptions. */
    private static void installFactories() {
        BitmapDescriptorFactory.zza((zzi) Proxy.newProxyInstance(zzi.class.getClassLoader(), new Class<?>[] {zzi.class},
                (p, m, a) -> {
                    if (m.getName().equals("zzk")) {
                        // The descriptor wraps the call's own argument rather than a loaded
                        // bitmap, which is why MarkerState.icon holds that argument.
                        return ObjectWrapper.wrap(a[0]);
                    }
                    throw new UnsupportedOperationException("bitmap descriptor stand-in: " + m.getName());
                }));
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) Proxy.newProxyInstance(ICameraUpdateFactoryDelegate.class.getClassLoader(),
                new Class<?>[] {ICameraUpdateFactoryDelegate.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "newLatLngZoom": return ObjectWrapper.wrap(new Camera((LatLng) a[0], (Float) a[1], null, 0));
                        case "newLatLngBounds": return ObjectWrapper.wrap(new Camera(null, 0, (LatLngBounds) a[0], (Integer) a[1]));
                        default: throw new UnsupportedOperationException("camera update stand-in: " + m.getName());
                    }
                }));
    }
}
