/*
 * Account returned by the API. Gson fills id and softDescriptor by their JSON names, and the class
 * exposes only getters.
 */
package br.com.telnelin.mpos.api.model.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The merchant account as returned by the API.
 */
public class MoipAccount {

	@SerializedName("id")
	@Expose
	private String id;

	@SerializedName("softDescriptor")
	@Expose
	private String softDescriptor;

	public String getId() {
		return id;
	}

	public String getSoftDescriptor() {
		return softDescriptor;
	}
}
