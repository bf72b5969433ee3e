/*
 * Point sent inside a payment's device object. The fields are primitive doubles, so an unset point
 * is serialized as 0.0, not left out.
 */
package br.com.telnelin.mpos.api.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoipGeolocation {

	@SerializedName("latitude")
	@Expose
	private double latitude;

	@SerializedName("longitude")
	@Expose
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(final double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(final double longitude) {
		this.longitude = longitude;
	}
}
