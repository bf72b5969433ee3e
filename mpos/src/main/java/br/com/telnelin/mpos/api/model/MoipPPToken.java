/*
 * Gson fills token from the JSON "token" key; there is no setter.
 */
package br.com.telnelin.mpos.api.model;

import com.google.gson.annotations.SerializedName;

public class MoipPPToken {

	@SerializedName("token")
	private String token;

	public String getToken() {
		return token;
	}

}
