/*
 * Builds an order request from an own id, a customer, item lines and receivers. addItem and
 * addReceiver append to lists the constructor creates. addReceiver turns an app-level
 * ReceiverRequest into the request-side receiver, mapping its type and choosing a fixed or
 * percentual amount.
 */
package br.com.telnelin.mpos.api.model.order.request;

import br.com.telnelin.mpos.api.model.order.MoipCustomer;
import br.com.telnelin.mpos.api.model.order.MoipItem;
import br.com.telnelin.mpos.api.model.order.MoipOrderAccount;
import br.com.telnelin.mpos.model.request.AmountType;
import br.com.telnelin.mpos.model.request.ReceiverRequest;
import br.com.telnelin.mpos.model.request.ReceiverTypeRequest;

import java.util.ArrayList;
import java.util.List;

public class MoipOrderRequest {

	private String ownId;
	private List<MoipItem> items;
	private MoipCustomer customer;
	private List<MoipReceiverRequest> receivers;

	public MoipOrderRequest() {
		super();
		// Both lists start empty so the add methods can append at once; setItems and setReceivers
		// replace the lists they append to.
		this.items = new ArrayList<MoipItem>();
		this.receivers = new ArrayList<MoipReceiverRequest>();
	}

	public String getOwnId() {
		return ownId;
	}

	public void setOwnId(String ownId) {
		this.ownId = ownId;
	}

	public List<MoipItem> getItems() {
		return items;
	}

	public void setItems(List<MoipItem> items) {
		this.items = items;
	}

	/**
	 * Arguments are reordered for the MoipItem constructor, which takes price before details and
	 * quantity: addItem("Pen", 2, "blue", 150) builds MoipItem("Pen", 150, "blue", 2).
	 */
	public void addItem(String name, Integer quantity, String details,
			Integer price) {
		this.items.add(new MoipItem(name, price, details, quantity));
	}

	public MoipCustomer getCustomer() {
		return customer;
	}

	public void setCustomer(MoipCustomer customer) {
		this.customer = customer;
	}

	public List<MoipReceiverRequest> getReceivers() {
		return receivers;
	}

	public void setReceivers(List<MoipReceiverRequest> receivers) {
		this.receivers = receivers;
	}
	
	public void addReceiver(ReceiverRequest receiver) {
		MoipReceiverRequest moipReceiver = new MoipReceiverRequest();
		moipReceiver.setMoipAccount(new MoipOrderAccount(receiver.getMoipAccount().getId()));
		moipReceiver.setFeePayor(receiver.getFeePayor());
		// Only PRIMARY maps to PRIMARY; any other type, null included, becomes SECONDARY.
		MoipReceiverTypeRequest type = receiver.getType() == ReceiverTypeRequest.PRIMARY ? MoipReceiverTypeRequest.PRIMARY : MoipReceiverTypeRequest.SECONDARY;
		moipReceiver.setType(type);
		
		MoipReceiverAmountRequest amount = new MoipReceiverAmountRequest();
		// Exactly one of fixed or percentual is set and the other stays null; any amount type
		// other than FIXED is treated as percentual.
		if (receiver.getAmount().getType() == AmountType.FIXED) {
			amount.setFixed(receiver.getAmount().getValue());
		} else {
			amount.setPercentual(receiver.getAmount().getValue());
		}
		
		moipReceiver.setAmount(amount);
		this.receivers.add(moipReceiver);
	}

}
