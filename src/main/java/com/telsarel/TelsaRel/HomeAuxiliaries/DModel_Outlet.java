package com.telsarel.TelsaRel.HomeAuxiliaries;

/**
 * An outlet the user opened, kept in the recently viewed list.
 */
public class DModel_Outlet {

    private String id;
    private String logo;
    private String address;
    private String merchantName;

    public DModel_Outlet(String id, String logo, String address, String merchantName) {
        this.id = id;
        this.logo = logo;
        this.address = address;
        this.merchantName = merchantName;
    }

    public String getId() {
        return id;
    }

    public String getMerchantName() {
        return merchantName;
    }
}
