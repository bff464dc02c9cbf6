package com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.WebServices;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The delivery areas last loaded; the address screen looks up the area of an address in them.
 */
public class Addresses_WebHit_Get_getDeliveryAddressAreas {

    public static ResponseModel responseObject;

    public class ResponseModel {

        @SerializedName("data")
        private ArrayList<DataItem> data;

        public ArrayList<DataItem> getData() {
            return data;
        }

        public class DataItem {

            @SerializedName("id")
            private int id;

            public int getId() {
                return id;
            }
        }
    }
}
