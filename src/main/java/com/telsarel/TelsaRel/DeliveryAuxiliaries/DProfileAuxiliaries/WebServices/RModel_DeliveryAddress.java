/*
 * A plain Gson data holder. Each field is filled from the JSON key in its annotation, and the
 * getters return it with no conversion. A key missing from the JSON leaves the Java default: 0 for
 * the numbers and null for the strings.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.WebServices;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one of the customer's delivery addresses as the server lists them; the keys are
 * the ones the add and update requests send.
 */
public class RModel_DeliveryAddress {

    @SerializedName("id")
    private int id;

    /**
     * A missing key gives 0.0 for either coordinate.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("address")
    private String address;

    /**
     * Stays 0 when the server sends no area.
     */
    @SerializedName("area_id")
    private int areaId;

    @SerializedName("name")
    private String name;

    @SerializedName("nick_name")
    private String nickName;

    @SerializedName("street")
    private String street;

    @SerializedName("building")
    private String building;

    /**
     * Floor and office number are strings, so values that are not numbers pass through as sent.
     */
    @SerializedName("floor")
    private String floor;

    @SerializedName("office_no")
    private String officeNo;

    @SerializedName("additional_details")
    private String additionalDetails;

    @SerializedName("contact_name")
    private String contactName;

    /**
     * Kept as a string, so any leading zeros or signs survive.
     */
    @SerializedName("contact_phone")
    private String contactPhone;

    /** 1 marks the default address. */
    @SerializedName("isDefault")
    private int isDefault;

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getStreet() {
        return street;
    }

    public String getBuilding() {
        return building;
    }

    public String getFloor() {
        return floor;
    }

    public String getOfficeNo() {
        return officeNo;
    }

    public String getAdditionalDetails() {
        return additionalDetails;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    /**
     * Returns the raw int. A missing key gives 0, which is not the default marker.
     */
    public int getIsDefault() {
        return isDefault;
    }
}
