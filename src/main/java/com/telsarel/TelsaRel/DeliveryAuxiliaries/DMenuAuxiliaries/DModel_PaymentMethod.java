/*
 * Stores one saved payment method: a numeric card id, plus a token, customer id, card type and
 * payment type info as strings.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

public class DModel_PaymentMethod {

    private int cardId;
    /**
     * PaymentTypeInfo starts with a capital letter. The constructors and the setter assign it
     * without "this.", which works because the parameter name differs from the field only in case.
     */
    private String cardToken, customerId, cardType, PaymentTypeInfo;

    /**
     * The int id comes first, followed by the four strings in the same order the four-argument
     * constructor takes them.
     */
    public DModel_PaymentMethod(int cardId, String cardToken, String customerId,
                                String cardType, String paymentTypeInfo) {
        this.cardId = cardId;
        this.cardToken = cardToken;
        this.customerId = customerId;
        this.cardType = cardType;
        PaymentTypeInfo = paymentTypeInfo;
    }

    public int getCardId() {
        return cardId;
    }

    public String getCardToken() {
        return cardToken;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getPaymentTypeInfo() {
        return PaymentTypeInfo;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setPaymentTypeInfo(String paymentTypeInfo) {
        PaymentTypeInfo = paymentTypeInfo;
    }


    /**
     * Leaves cardId at the int default of 0, so an object built this way reports 0 until setCardId
     * is called.
     */
    public DModel_PaymentMethod(String cardToken, String customerId,
                                String cardType, String paymentTypeInfo) {
        this.cardToken = cardToken;
        this.customerId = customerId;
        this.cardType = cardType;
        PaymentTypeInfo = paymentTypeInfo;
    }

}
