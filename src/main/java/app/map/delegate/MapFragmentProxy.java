/*
 * Acts as the client-side proxy for a remote map fragment delegate: each lifecycle method packs
 * its arguments into a parcel in a fixed order and sends it under its own transaction code. Most
 * calls send without reading a reply. onCreateView and onSaveInstanceState wait for one, read it
 * and recycle it.
 */
package app.map.delegate;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import binder.BinderProxy;
import mapinternal.ParcelUtils;
import wrapper.RemoteObject;

public final class MapFragmentProxy extends BinderProxy implements RestaurantListHolder {
    
    public MapFragmentProxy(IBinder obj) {
        super(obj, "com.google.android.gms.maps.internal.IMapFragmentDelegate", 1);
    }
    @Override public final void onCreate(Bundle p) {
        Parcel p1 = obtainParcel();
        ParcelUtils.writeParcelable(p1, p);
        transactOneway(3, p1);
    }
    /**
     * Arguments are written as two binders, then the bundle, and the receiver must read them in
     * that order. The binder in the reply becomes the returned object.
     */
    @Override public final RemoteObject onCreateView(RemoteObject o, RemoteObject o1, Bundle b) throws RemoteException {
        Parcel p = obtainParcel();
        ParcelUtils.writeBinder(p, o);
        ParcelUtils.writeBinder(p, o1);
        ParcelUtils.writeParcelable(p, b);
        p = transactForResult(4, p);
        o = RemoteObject.Stub.asInterface(p.readStrongBinder());
        p.recycle();
        return o;
    }
    
    @Override public final void onPause() {
        transactOneway(6, obtainParcel());
    }
    @Override public final void onDestroy() {
        transactOneway(7, obtainParcel());
    }
    
    @Override public final void onLowMemory() {
        transactOneway(9, obtainParcel());
    }
      
     @Override public final void onStart() {
       transactOneway(16, obtainParcel());
    }
    @Override public final void onStop() {
        transactOneway(15, obtainParcel());
    }
    
    @Override public final void onDestroyView() {
        transactOneway(8, obtainParcel());
    }
    @Override public final void initialize(RemoteObject activity, GoogleMapOptions mO, Bundle b) {
        Parcel p = obtainParcel();
        ParcelUtils.writeBinder(p, activity);
        ParcelUtils.writeParcelable(p, mO);
        ParcelUtils.writeParcelable(p, b);
        transactOneway(2, p);
    }    
    /**
     * The callback is written as a binder, so the remote side receives an interface to it rather
     * than a copy.
     */
    @Override public final void getMapAsync(ZoneTimeResponseListener cb) {
    	Parcel p = obtainParcel();
    	ParcelUtils.writeBinder(p, cb);
    	transactOneway(12, p);
    }

    @Override public final void onResume() {
    	transactOneway(5, obtainParcel());
    }
    /**
     * A nonzero leading int in the reply means a bundle follows, which is read into b in place;
     * zero leaves b as passed.
     */
    @Override public final void onSaveInstanceState(Bundle b) throws RemoteException {
    	Parcel p = obtainParcel();
    	ParcelUtils.writeParcelable(p, b);
    	p = transactForResult(10, p);
    	if (p.readInt() != 0) b.readFromParcel(p);
    	p.recycle();
    }
    
    
}
