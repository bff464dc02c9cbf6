package com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.WebServices;

import com.google.gson.annotations.SerializedName;

/** Gson model for the answer to adding, updating, removing or defaulting a delivery address. */
public class RModel_DeliveryAddressModify {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
