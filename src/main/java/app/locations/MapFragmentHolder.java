/*
 * Keeps one locations map fragment reference, fixed at construction.
 */
package app.locations;

import com.zalnolin.touchpoint.fragments.locations.TPLocationsMapFragment;

public final class MapFragmentHolder {
   public final TPLocationsMapFragment mapFragment;

   public MapFragmentHolder(TPLocationsMapFragment mapFragment) {
      this.mapFragment = mapFragment;
   }
}
