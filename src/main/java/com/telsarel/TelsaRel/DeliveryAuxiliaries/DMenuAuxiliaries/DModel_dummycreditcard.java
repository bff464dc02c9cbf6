/*
 * Holds the fields of one card entry in a mutable object: number, name, CVC and token as strings,
 * and month and year as ints despite their str prefix.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

public class DModel_dummycreditcard {

    private String strNumber, strName, strCVC, strToken;
    private int strMonth, strYear;

    /**
     * Starts with empty strings and a zero month and year, so no getter returns null on a fresh
     * instance.
     */
    public DModel_dummycreditcard() {
        strNumber = ""; strName = "";
        strMonth = 0; strYear = 0; strCVC = ""; strToken = "";
    }

    public String getStrCVC() {
        return strCVC;
    }

    public int getStrMonth() {
        return strMonth;
    }

    public String getStrName() {
        return strName;
    }

    public String getStrNumber() {
        return strNumber;
    }

    public String getStrToken() {
        return strToken;
    }

    public int getStrYear() {
        return strYear;
    }

    public void setStrCVC(String strCVC) {
        this.strCVC = strCVC;
    }

    public void setStrMonth(int strMonth) {
        this.strMonth = strMonth;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public void setStrNumber(String strNumber) {
        this.strNumber = strNumber;
    }

    public void setStrToken(String strToken) {
        this.strToken = strToken;
    }

    public void setStrYear(int strYear) {
        this.strYear = strYear;
    }

    /**
     * Takes the name before the number, the reverse of the field declaration order, and takes
     * month and year as ints. Passing the strings in declaration order still compiles but swaps
     * the name and the number.
     */
    public DModel_dummycreditcard(String strName, String strNumber, int strMonth, int strYear, String strCVC,
                                  String strToken) {
        this.strName = strName;
        this.strNumber = strNumber;
        this.strMonth = strMonth;
        this.strYear = strYear;
        this.strCVC = strCVC;
        this.strToken = strToken;
    }

}
