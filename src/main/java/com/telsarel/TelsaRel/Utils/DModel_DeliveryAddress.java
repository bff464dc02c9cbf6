/*
 * Holds one saved delivery address: map coordinates, area, building details and a contact, plus a
 * default flag. Every field is set once through the constructor and read through getters. Only the
 * default flag can change afterwards, so switching the default means updating each affected
 * instance.
 */
package com.telsarel.TelsaRel.Utils;

/** One of the user's delivery addresses, as kept in AppConfig.mDeliveryAddresses. */
public class DModel_DeliveryAddress {

    private int id;
    /**
     * Latitude and longitude are stored with no range check.
     */
    private double latitude;
    private double longitude;
    private String streetAddress;
    /**
     * Area id and area name are kept side by side and never compared, so they may disagree.
     */
    private int areaId;
    private String areaName;
    private String nickName;
    private String street;
    private String building;
    private String floor;
    private String officeNo;
    private String additionalDetails;
    private String contactName;
    private String contactPhone;
    private boolean isDefault;

    /**
     * Arguments are positional and many adjacent ones share the String type, so a swapped pair
     * such as street and building still compiles. Nothing is checked or trimmed, and nulls are
     * stored as given.
     */
    public DModel_DeliveryAddress(int id, double latitude, double longitude, String streetAddress, int areaId,
                                  String areaName, String nickName, String street, String building, String floor,
                                  String officeNo, String additionalDetails, String contactName, String contactPhone,
                                  boolean isDefault) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.streetAddress = streetAddress;
        this.areaId = areaId;
        this.areaName = areaName;
        this.nickName = nickName;
        this.street = street;
        this.building = building;
        this.floor = floor;
        this.officeNo = officeNo;
        this.additionalDetails = additionalDetails;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.isDefault = isDefault;
    }

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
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

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * This is the only setter; it changes this instance alone and does not clear the flag on other
     * addresses.
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
