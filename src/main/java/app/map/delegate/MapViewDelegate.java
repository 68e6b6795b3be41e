/*
 * Declares the calls a remote map view delegate accepts, from initialization with an activity and
 * map type to handing out projection, fragment and marker delegates.
 */
package app.map.delegate;

import android.os.IInterface;
import android.os.RemoteException;

import mapinternal.ProjectionHandle;
import wrapper.RemoteObject;

public interface MapViewDelegate extends IInterface {
    
    public abstract void initialize(RemoteObject activity, int mapType);
    
    public abstract int getMapType() throws RemoteException;
    
    public abstract ProjectionHandle getProjectionDelegate() throws RemoteException;
    
    /**
     * Returns the RestaurantListHolder type that MapFragmentProxy implements.
     */
    public abstract RestaurantListHolder getFragmentDelegate(RemoteObject remoteObject) throws RemoteException;
    
    public abstract void setAttachedView(RemoteObject remoteObject, int i);
    
    public abstract Checkout getMarkerDelegate() throws RemoteException;
    
}
