/*
 * Holds the profile, session and app-state values of one user as public mutable fields, with
 * accessors for most of them. Because the fields are public, callers can write them directly or
 * through the setters. Each field starts with a default, so a new instance describes a signed-out
 * user with mostly empty strings, zero counts and false flags.
 */
package com.telsarel.TelsaRel.Utils;

/**
 * The signed-in user, kept by AppConfig (mUser) and saved to SharedPreferences by saveUserData().
 */
public class DModel_User {

    /**
     * Apart from the two savings fields, this is the only string that starts non-empty.
     */
    public String mAppId = "1";
    public String mUserId = "";
    public String mName = "";
    public String mEmail = "";
    public String mPhoneNumber = "";
    public String mGender = "";
    public String mDob = "";
    public String mNationality = "";
    public String mNetworkType = "";
    /**
     * Token and pin code are held as plain strings with no checks in their accessors; a setter
     * passed null replaces the empty default with null.
     */
    public String mAuthorizationToken = "";
    public String mPinCode = "";
    public String mUserInterest = "";
    public String mUserDefaultCard = "";
    public String mFCMToken = "";
    public String mUserType = "";
    public String mUserPackageType = "";
    /**
     * Savings amounts are strings that start as the digit zero, so a reader must parse them before
     * doing arithmetic.
     */
    public String mUserInstoreSavings = "0";
    public String mUserDeliverySavings = "0";
    /**
     * Both totals default to zero and have getters only.
     */
    public int mUserTotalDOrders;
    public int mUserTotalOfferRedeem;
    /**
     * Version name and code are floats defaulting to zero; the name has a getter and a setter, the
     * code only a setter.
     */
    public float mAppVersionName;
    public float mAppVersionCode;
    public String mlastAppBannerAddDate = "";
    /**
     * These two date strings have no accessors and are read or written only through the fields.
     */
    public String mlastEligibilityCheckDate = "";
    public String mlastEligibilityCheckDateForRecommendation = "";
    /**
     * All flags default to false, so a fresh object is not logged in, not subscribed and not
     * eligible.
     */
    public boolean mCanUnSubscribe;
    public boolean isLoggedIn;
    public boolean isSubscribed;
    public boolean isEligible;
    public boolean isPremierUser;
    public boolean isForcefullyUpdateActive;
    public boolean isChatButtonVisible;
    public boolean isNeverAskActive;

    public String getmAppId() {
        return mAppId;
    }

    public void setmAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmEmail() {
        return mEmail;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public void setmPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public String getmGender() {
        return mGender;
    }

    public void setmGender(String mGender) {
        this.mGender = mGender;
    }

    public String getmDob() {
        return mDob;
    }

    public void setmDob(String mDob) {
        this.mDob = mDob;
    }

    public String getmNationality() {
        return mNationality;
    }

    public void setmNationality(String mNationality) {
        this.mNationality = mNationality;
    }

    /**
     * Network type has a setter but no getter.
     */
    public void setmNetworkType(String mNetworkType) {
        this.mNetworkType = mNetworkType;
    }

    public String getmAuthorizationToken() {
        return mAuthorizationToken;
    }

    public void setmAuthorizationToken(String mAuthorizationToken) {
        this.mAuthorizationToken = mAuthorizationToken;
    }

    public String getmPinCode() {
        return mPinCode;
    }

    public void setmPinCode(String mPinCode) {
        this.mPinCode = mPinCode;
    }

    public String getmUserInterest() {
        return mUserInterest;
    }

    public void setmUserInterest(String mUserInterest) {
        this.mUserInterest = mUserInterest;
    }

    public String getmUserDefaultCard() {
        return mUserDefaultCard;
    }

    public void setmUserDefaultCard(String mUserDefaultCard) {
        this.mUserDefaultCard = mUserDefaultCard;
    }

    /**
     * This getter and the ones after it, up to the offer total, have no matching setter, so these
     * values are written only through the public fields.
     */
    public String getmFCMToken() {
        return mFCMToken;
    }

    public String getmUserType() {
        return mUserType;
    }

    public String getmUserPackageType() {
        return mUserPackageType;
    }

    public String getmUserInstoreSavings() {
        return mUserInstoreSavings;
    }

    public String getmUserDeliverySavings() {
        return mUserDeliverySavings;
    }

    public int getmUserTotalDOrders() {
        return mUserTotalDOrders;
    }

    public int getmUserTotalOfferRedeem() {
        return mUserTotalOfferRedeem;
    }

    public float getmAppVersionName() {
        return mAppVersionName;
    }

    public void setmAppVersionName(float mAppVersionName) {
        this.mAppVersionName = mAppVersionName;
    }

    public void setmAppVersionCode(float mAppVersionCode) {
        this.mAppVersionCode = mAppVersionCode;
    }

    /**
     * The banner date is a plain string; its format is whatever the caller writes.
     */
    public String getMlastAppBannerAddDate() {
        return mlastAppBannerAddDate;
    }

    public void setMlastAppBannerAddDate(String mlastAppBannerAddDate) {
        this.mlastAppBannerAddDate = mlastAppBannerAddDate;
    }

    public boolean ismCanUnSubscribe() {
        return mCanUnSubscribe;
    }

    public void setmCanUnSubscribe(boolean mCanUnSubscribe) {
        this.mCanUnSubscribe = mCanUnSubscribe;
    }

    /**
     * These accessors share names with the boolean fields they read; Java keeps methods and fields
     * in separate namespaces, so both compile.
     */
    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public void setLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public boolean isEligible() {
        return isEligible;
    }

    public void setEligible(boolean isEligible) {
        this.isEligible = isEligible;
    }

    /**
     * Premier status has a getter but no setter.
     */
    public boolean isPremierUser() {
        return isPremierUser;
    }

    public boolean isForcefullyUpdateActive() {
        return isForcefullyUpdateActive;
    }

    public void setForcefullyUpdateActive(boolean isForcefullyUpdateActive) {
        this.isForcefullyUpdateActive = isForcefullyUpdateActive;
    }

    public boolean isChatButtonVisible() {
        return isChatButtonVisible;
    }

    public void setChatButtonVisible(boolean isChatButtonVisible) {
        this.isChatButtonVisible = isChatButtonVisible;
    }

    public boolean isNeverAskActive() {
        return isNeverAskActive;
    }

    /**
     * Like the other setters, this one stores the value with no side effects.
     */
    public void setNeverAskActive(boolean isNeverAskActive) {
        this.isNeverAskActive = isNeverAskActive;
    }
}
