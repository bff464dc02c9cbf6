/*
 * Holds editable profile fields as public strings, all set to the empty string by the constructor,
 * so none is null until a caller assigns one.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

public class DModel_profile {

    public String strUserName;
    public String strUserEmail;
    public String strUserPhone;
    public String strUserGender;
    public String strUserLocation;
    public String strUserLanguage;
    public String strUserNationality;
    public String strUserPasscodeOld;
    public String strUserPasscodeNew;

    /**
     * The interest selection is kept as a single string, not a list.
     */
    public String strUserInterest;

    public DModel_profile() {

        strUserName = "";
        strUserEmail = "";
        strUserPhone = "";
        strUserGender = "";
        strUserLocation = "";
        strUserLanguage = "";
        strUserNationality = "";
        strUserPasscodeOld = "";
        strUserPasscodeNew = "";
        strUserInterest = "";

    }
}
