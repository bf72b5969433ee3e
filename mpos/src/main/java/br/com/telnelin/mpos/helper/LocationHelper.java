package br.com.telnelin.mpos.helper;

import android.content.Context;
import android.location.LocationManager;

public class LocationHelper {

	/**
	 * True when either the GPS or the network provider is on; either one is enough.
	 */
	public static boolean isLocationEnabled(final Context context) {
		
		/*
		 * get location manager
		 */
		final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		/*
		 * check localization by gps
		 */
		boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network_enabled = false;
		
		/*
		 * gps disabled? so check by network
		 */
		if(!gps_enabled) {
			// Only asked when GPS is off, since GPS alone already settles the result.
			network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}
		
		/*
		 * return if enabled or not
		 */
		return gps_enabled || network_enabled;
		
	}
	
}
