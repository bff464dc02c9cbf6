/*
 * Holds one balance-history entry as nine strings, with a getter and a setter each and no logic.
 * Amounts, currency and date are kept as the text given; nothing checks that totalOrderAmount
 * equals walletAmount plus cardAmount, or formats them with the currency.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

public class DModel_balance{


    /**
     * All fields are package-private, so code in this package may read or set them without the
     * accessors.
     */
    String date;
    String totalOrderAmount;
    String walletAmount;
    String cardAmount;
    String type;
    String method;
    String currency;
    String phone;
    String brandName;

    /**
     * Nine String parameters in field order; because all share one type, a swapped pair such as
     * walletAmount and cardAmount compiles and is stored silently.
     */
    public DModel_balance(String date, String totalOrderAmount, String walletAmount, String cardAmount, String type, String method, String currency, String phone, String brandName) {
        this.date = date;
        this.totalOrderAmount = totalOrderAmount;
        this.walletAmount = walletAmount;
        this.cardAmount = cardAmount;
        this.type = type;
        this.method = method;
        this.currency = currency;
        this.phone = phone;
        this.brandName = brandName;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCardAmount() {
        return cardAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDate() {
        return date;
    }

    public String getMethod() {
        return method;
    }

    public String getPhone() {
        return phone;
    }

    public String getTotalOrderAmount() {
        return totalOrderAmount;
    }

    public String getType() {
        return type;
    }

    public String getWalletAmount() {
        return walletAmount;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCardAmount(String cardAmount) {
        this.cardAmount = cardAmount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTotalOrderAmount(String totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWalletAmount(String walletAmount) {
        this.walletAmount = walletAmount;
    }
}
