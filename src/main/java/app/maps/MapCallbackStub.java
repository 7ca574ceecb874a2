package app.maps;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.locations.MapFragmentHolder;
import app.locations.StoreLocatorBaseFragment;

import binder.BinderProxy;
import binder.BinderStub;

import checks.Guards;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.locations.TPLocationsMapFragment;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.maps.model.LatLng;

import contacts.LocationSummary;

import delegates.GoogleMapDelegateProxy;
import delegates.UiSettingsDelegateProxy;

import errors.NoWhenBranchException;

import maps.model.MarkerDelegate;
import maps.model.MarkerDelegateProxy;
import maps.model.MarkerDelegateStub;
import maps.model.ParcelCodec;

import markers.MapMarker;

import settings.AccountManager;

import store.locator.ConfigHolder;
import store.locator.SelectionListener;

import java.util.ArrayList;
import java.util.Set;

/**
 * One stub serves three map callbacks. callbackKind, fixed by the constructor used, decides how a
 * transaction is read and how owner is cast.
 */
public final class MapCallbackStub extends BinderStub {
    // 0: marker click listener, 1: map ready callback, 2: map click listener
    public final int callbackKind;
    /**
     * A TPLocationsMapFragment for the map ready kind, a MapFragmentHolder for both click kinds;
     * onTransact casts it without checking.
     */
    public final Object owner;

    public MapCallbackStub(TPLocationsMapFragment textFragment) {
        // The descriptor names the interface this stub answers for, so it must agree with
        // callbackKind set below.
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 3);
        this.callbackKind = 1;
        this.owner = textFragment;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        Object markerUtil = this.owner;
        boolean handled = true;
        switch (this.callbackKind) {
            case 0:
                if (code == 1) {
                    MarkerDelegate marker = MarkerDelegateStub.asInterface(data.readStrongBinder());
                    ParcelCodec.enforceNoDataAvail(data);
                    Guards.checkNotNull(marker);
                    TPLocationsMapFragment mapFragment = ((MapFragmentHolder) markerUtil).mapFragment;
                    // Each stored marker costs one remote call per click, and the loop never stops
                    // early, so every matching marker is selected.
                    for (Integer markerId : (Set<Integer>) mapFragment.markers.keySet()) {
                        ConfigHolder holder = (ConfigHolder) mapFragment.markers.get(markerId);
                        if (holder != null) {
                            Parcelable.Creator<LatLng> creator;
                            LatLng clickedPosition;
                            try {
                                // Transaction 4 reads the clicked marker's position
                                BinderProxy proxy = (MarkerDelegateProxy) marker;
                                Parcel positionReply = proxy.transactForReply(proxy.obtainRequest(), 4);
                                creator = LatLng.CREATOR;
                                // A leading zero int stands for a null LatLng; otherwise the
                                // LatLng follows in the reply.
                                clickedPosition = positionReply.readInt() == 0 ? null
                                        : creator.createFromParcel(positionReply);
                                // Recycled only after the position has been read from it.
                                positionReply.recycle();
                            } catch (RemoteException e) {
                                // A remote failure is rethrown unchecked, ending the whole
                                // transaction rather than skipping this marker.
                                throw new NoWhenBranchException(e);
                            }
                            MapMarker storedMarker = holder.config;
                            LatLng storedPosition;
                            try {
                                // Same transaction on the stored marker
                                BinderProxy proxy = (MarkerDelegateProxy) storedMarker.delegate;
                                Parcel positionReply = proxy.transactForReply(proxy.obtainRequest(), 4);
                                int token = ParcelCodec.token;
                                // creator was set in the block above, which either assigns it or
                                // throws, so it is never unset here.
                                storedPosition = positionReply.readInt() == 0 ? null
                                        : creator.createFromParcel(positionReply);
                                positionReply.recycle();
                            } catch (RemoteException e) {
                                throw new NoWhenBranchException(e);
                            }
                            // Markers are matched by coordinates, not identity, so markers sharing
                            // a position are all selected.
                            if (clickedPosition.equals(storedPosition)) {
                                StoreLocatorBaseFragment locator = mapFragment.locatorFragment;
                                if (locator != null) {
                                    ((SelectionListener) locator).selectMarker(markerId);
                                }
                            }
                        }
                    }
                    // Written whether or not any marker matched.
                    reply.writeNoException();
                    // The click is not consumed
                    reply.writeInt(0);
                } else {
                    handled = false;
                }
                return handled;
            case 1:
                if (code == 1) {
                    IBinder binder = data.readStrongBinder();
                    GoogleMapDelegateProxy mapDelegate;
                    if (binder == null) {
                        mapDelegate = null;
                    } else {
                        // A binder living in this process yields its local object, used directly;
                        // otherwise a new proxy wraps it.
                        IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                        mapDelegate = local instanceof GoogleMapDelegateProxy ? (GoogleMapDelegateProxy) local
                                : new GoogleMapDelegateProxy(binder, "com.google.android.gms.maps.internal.IGoogleMapDelegate", 4);
                    }
                    ParcelCodec.enforceNoDataAvail(data);
                    g1_2 map = new g1_2(mapDelegate);
                    TPLocationsMapFragment fragment = (TPLocationsMapFragment) markerUtil;
                    // Stored first because every step below reads the map back through
                    // fragment.analytics.
                    fragment.analytics = map;
                    // Nothing here sets initialized, so each ready callback repeats the setup
                    // while the flag stays false.
                    if (!fragment.initialized) {
                        ArrayList summaries = LocationSummary.summaries;
                        String selectedId = fragment.selectedId;
                        // A null or empty selectedId is passed on as the empty string.
                        fragment.updateMarkers(selectedId != null && !selectedId.isEmpty() ? fragment.selectedId : "", summaries);
                        TPMainActivity activity = (TPMainActivity) fragment.H();
                        // Transaction 22 is skipped when the fragment has no activity or the
                        // location permission group is missing.
                        if (activity != null && activity.hasPermissionGroup("location")) {
                            try {
                                BinderProxy proxy = (GoogleMapDelegateProxy) fragment.analytics.S_3;
                                Parcel request = proxy.obtainRequest();
                                request.writeInt(1);
                                proxy.sendTransaction(request, 22);
                            } catch (RemoteException e) {
                                throw new NoWhenBranchException(e);
                            }
                        }
                        g1_2 currentMap = fragment.analytics;
                        AccountManager uiSettings;
                        try {
                            // Lazily fetch and cache the UI settings delegate
                            if (currentMap.T == null) {
                                BinderProxy proxy = (GoogleMapDelegateProxy) currentMap.S_3;
                                Parcel settingsReply = proxy.transactForReply(proxy.obtainRequest(), 25);
                                IBinder settingsBinder = settingsReply.readStrongBinder();
                                UiSettingsDelegateProxy settingsDelegate;
                                if (settingsBinder == null) {
                                    settingsDelegate = null;
                                } else {
                                    IInterface local = settingsBinder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
                                    settingsDelegate = local instanceof UiSettingsDelegateProxy ? (UiSettingsDelegateProxy) local
                                            : new UiSettingsDelegateProxy(settingsBinder,
                                            "com.google.android.gms.maps.internal.IUiSettingsDelegate", 4);
                                }
                                settingsReply.recycle();
                                // Caching on currentMap means later passes reuse this wrapper
                                // without another remote call.
                                currentMap.T = new AccountManager(7, settingsDelegate);
                            }
                            uiSettings = (AccountManager) currentMap.T;
                        } catch (RemoteException e) {
                            throw new NoWhenBranchException(e);
                        }
                        try {
                            BinderProxy proxy = (UiSettingsDelegateProxy) uiSettings.target;
                            Parcel request = proxy.obtainRequest();
                            request.writeInt(1);
                            proxy.sendTransaction(request, 1);
                        } catch (RemoteException e) {
                            throw new NoWhenBranchException(e);
                        }
                        g1_2 clickMap = fragment.analytics;
                        MapFragmentHolder clickHolder = new MapFragmentHolder(fragment);
                        BinderProxy clickProxy = (GoogleMapDelegateProxy) clickMap.S_3;
                        try {
                            // A fresh listener is built on each setup pass; it holds the fragment
                            // through its own MapFragmentHolder.
                            MapCallbackStub listener = new MapCallbackStub(clickHolder);
                            Parcel request = clickProxy.obtainRequest();
                            ParcelCodec.writeStrongInterface(request, listener);
                            clickProxy.sendTransaction(request, 28);
                        } catch (RemoteException e) {
                            throw new NoWhenBranchException(e);
                        }
                        g1_2 markerMap = fragment.analytics;
                        MapFragmentHolder markerHolder = new MapFragmentHolder(fragment);
                        BinderProxy markerProxy = (GoogleMapDelegateProxy) markerMap.S_3;
                        try {
                            // The byte argument only selects the marker click constructor; its
                            // value is ignored.
                            MapCallbackStub listener = new MapCallbackStub(markerHolder, (byte) 0);
                            Parcel request = markerProxy.obtainRequest();
                            ParcelCodec.writeStrongInterface(request, listener);
                            markerProxy.sendTransaction(request, 30);
                        } catch (RemoteException e) {
                            throw new NoWhenBranchException(e);
                        }
                        BinderProxy mapProxy = (GoogleMapDelegateProxy) fragment.analytics.S_3;
                        try {
                            Parcel request = mapProxy.obtainRequest();
                            ParcelCodec.writeStrongInterface(request, null);
                            mapProxy.sendTransaction(request, 33);
                        } catch (RemoteException e) {
                            throw new NoWhenBranchException(e);
                        }
                    }
                    // No result follows the header for this callback.
                    reply.writeNoException();
                } else {
                    handled = false;
                }
                return handled;
            default:
                if (code == 1) {
                    Parcelable.Creator<LatLng> creator = LatLng.CREATOR;
                    int token = ParcelCodec.token;
                    LatLng position = data.readInt() != 0 ? creator.createFromParcel(data) : null;
                    ParcelCodec.enforceNoDataAvail(data);
                    StoreLocatorBaseFragment locator = ((MapFragmentHolder) markerUtil).mapFragment.locatorFragment;
                    if (locator != null) {
                        // A click on the map clears the selection
                        ((SelectionListener) locator).selectMarker(-1);
                    }
                    reply.writeNoException();
                } else {
                    handled = false;
                }
                return handled;
        }
    }

    /**
     * Map click listener; owner must be a MapFragmentHolder whose fragment is read on each click.
     */
    public MapCallbackStub(final MapFragmentHolder glProperty) {
        super("com.google.android.gms.maps.internal.IOnMapClickListener", 3);
        this.callbackKind = 2;
        this.owner = glProperty;
    }

    /**
     * Marker click listener; owner must be a MapFragmentHolder, as the marker branch casts it.
     */
    public MapCallbackStub(final MapFragmentHolder glProperty, byte ig) {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener", 3);
        this.callbackKind = 0;
        this.owner = glProperty;
    }
}
