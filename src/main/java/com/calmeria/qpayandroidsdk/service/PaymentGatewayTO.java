/*
 * Carries the values of one payment request in plain fields: the app fills them through the
 * setters and QpaySdk reads them when it sends the request. Only the gateway id, secret key, mode,
 * reference id and amount have getters here. Because every field is protected, classes of the same
 * package and subclasses can also read the other fields directly. No setter checks or converts its
 * input, so a field stays null until it is set.
 */
package com.calmeria.qpayandroidsdk.service;

import java.math.BigDecimal;

/** The fields of one payment request, filled by the app and sent by QpaySdk. */
public class PaymentGatewayTO {

    /**
     * Every field starts as null, including token and amount, because they use the wrapper types
     * Boolean and BigDecimal rather than primitives.
     */
    protected String gatewayId;
    protected String secretKey;
    protected Boolean token;
    protected String signatureFields;
    protected String signature;
    protected String action;
    protected String mode;
    protected String referenceId;
    /**
     * BigDecimal holds the amount as an exact decimal, so a value such as 10.10 is kept without
     * the rounding a double would bring.
     */
    protected BigDecimal amount;
    protected String currency;
    protected String description;
    protected String name;
    protected String address;
    protected String city;
    protected String state;
    protected String country;
    protected String phone;
    protected String email;

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setToken(Boolean token) {
        this.token = token;
    }

    public void setSignatureFields(String signatureFields) {
        this.signatureFields = signatureFields;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
