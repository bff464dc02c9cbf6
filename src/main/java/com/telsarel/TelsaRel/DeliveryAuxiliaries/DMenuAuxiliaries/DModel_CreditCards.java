/*
 * Holds one card entry as five plain strings: an id, the last four digits, a type, the holder name
 * and an expiry. Values are stored exactly as passed, with no parsing or checks. Each setter
 * replaces a single field, so an instance can be filled at once by the constructor or changed
 * later one field at a time.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

public class DModel_CreditCards {

    /*
    Model for Credit Cards list
     */

    private String cardId, last4Digits, cardType, nameOnCard, cardExpiry;

    /**
     * All five arguments are strings, so swapping two of them still compiles but stores each value
     * in the wrong field.
     */
    public DModel_CreditCards(String cardId, String last4Digits,
                              String cardType, String nameOnCard, String cardExpiry) {
        this.cardId = cardId;
        this.last4Digits = last4Digits;
        this.cardType = cardType;
        this.nameOnCard = nameOnCard;
        this.cardExpiry = cardExpiry;
    }

    public String getCardExpiry() {
        return this.cardExpiry;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getLast4Digits() {
        return this.last4Digits;
    }

    public String getNameOnCard() {
        return this.nameOnCard;
    }

    public void setCardExpiry(String cardExpiry) {
        this.cardExpiry = cardExpiry;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setLast4Digits(String last4Digits) {
        this.last4Digits = last4Digits;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

}
