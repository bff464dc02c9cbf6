package com.telsarel.TelsaRel.Utils;

/** Whether the app was opened from a Branch referral link, and that link; saved by AppConfig.saveBranchIOReferral(). */
public class DModel_BranchIO {

    public boolean isBranchIOReferral = false;
    public String referringLink = "";

    public void setBranchIOReferral(boolean branchIOReferral) {
        isBranchIOReferral = branchIOReferral;
    }

    public void setReferringLink(String referringLink) {
        this.referringLink = referringLink;
    }
}
