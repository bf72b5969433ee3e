/*
 * Holds a receiver's share as either a fixed value or a percentual; addReceiver sets only one and
 * leaves the other null.
 */
package br.com.telnelin.mpos.api.model.order.request;

public class MoipReceiverAmountRequest {

	private Integer fixed;

	
	private Integer percentual;

	public MoipReceiverAmountRequest(){
		fixed = null;
		percentual = null;
	}
	
	public void setFixed(Integer fixed) {
		this.fixed = fixed;
	}

	public void setPercentual(Integer percentual) {
		this.percentual = percentual;
	}
	
	public Integer getFixed() {
		return fixed;
	}

	public Integer getPercentual() {
		return percentual;
	}

}
