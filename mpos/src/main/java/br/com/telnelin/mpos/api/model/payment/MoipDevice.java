package br.com.telnelin.mpos.api.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The phone that takes the payment: where it is and its browser user agent.
 */
public class MoipDevice {

	@SerializedName("geolocation")
	@Expose
	private MoipGeolocation geolocation;

	@SerializedName("userAgent")
	@Expose
	private String userAgent;

	public MoipGeolocation getGeolocation() {
		return geolocation;
	}

	public void setGeolocation(final MoipGeolocation geolocation) {
		this.geolocation = geolocation;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(final String userAgent) {
		this.userAgent = userAgent;
	}
}
