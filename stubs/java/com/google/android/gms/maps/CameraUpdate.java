/*
 * Stand-in for the Google Maps SDK class of this name (a renderer and a Google service, not
 * rebuilt here): it keeps what the app gives it so the app's code runs; it draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /** The region the camera shows after this update; a zoom of -1 keeps the current span. */
    LatLngBounds visibleRegion(LatLngBounds current) {
        if (bounds != null) {
            return bounds;
        }
        double halfLat = (current.northeast.latitude - current.southwest.latitude) / 2;
        double halfLng = (current.northeast.longitude - current.southwest.longitude) / 2;
        if (zoom >= 0) {
            halfLng = 180 / Math.pow(2, zoom);
            halfLat = halfLng / 2;
        }
        return new LatLngBounds(new LatLng(target.latitude - halfLat, target.longitude - halfLng),
                new LatLng(target.latitude + halfLat, target.longitude + halfLng));
    }
}
