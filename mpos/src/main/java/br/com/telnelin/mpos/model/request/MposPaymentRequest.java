/*
 * Fluent request object for one card sale: own id, card type, installment count, customer email,
 * name and id, and the item and receiver lists. Both lists start empty, so Order.buildOrder can
 * loop over them even if the caller never sets them. getAmount derives the total from the items
 * instead of storing it.
 */
package br.com.telnelin.mpos.model.request;

import java.util.ArrayList;
import java.util.List;

public class MposPaymentRequest {
    private String ownId;
    private Type type;
    private int installment;
    private String email;
    private String name;
    private String customerId;

    private List<ItemRequest> items = new ArrayList<>();
    private List<ReceiverRequest> receivers = new ArrayList<>();

    public MposPaymentRequest ownId(final String ownId) {
        this.ownId = ownId;
        return this;
    }

    public MposPaymentRequest type(final Type type) {
        this.type = type;
        return this;
    }

    public MposPaymentRequest installment(final int installment) {
        this.installment = installment;
        return this;
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so a later addItem adds to that same
     * list.
     */
    public MposPaymentRequest items(final List<ItemRequest> items) {
        this.items = items;
        return this;
    }

    /**
     * Sums price × quantity over the items; prices 1500×2 and 300×1 give 3300, and an empty list
     * gives 0. The sum is int arithmetic and wraps on overflow.
     */
    public Integer getAmount() {
        Integer amount = 0;

        for (final ItemRequest item: items) {
            amount = amount + (item.getPrice() * item.getQuantity());
        }

        return amount;
    }

    public String getOwnId() {
        return ownId;
    }

    public Type getType() {
        return type;
    }

    /**
     * With no type set, both checks return false.
     */
    public boolean isCreditCard() { return getType() == Type.CREDIT; }
    public boolean isDebitCard() { return getType() == Type.DEBIT; }

    public int getInstallment() {
        return installment;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<ItemRequest> getItems() {
        return items;
    }

    public MposPaymentRequest addItem(String product,
                                      Integer quantity,
                                      String detail,
                                      Integer price) {
        items.add(new ItemRequest(product,
                                  quantity,
                                  detail,
                                  price));
        return this;
    }

    public List<ReceiverRequest> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<ReceiverRequest> receivers) {
        this.receivers = receivers;
    }

    public MposPaymentRequest customerId(final String customerId) {
        this.customerId = customerId;
        return this;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public enum Type {
        DEBIT,
        CREDIT
    }
}
