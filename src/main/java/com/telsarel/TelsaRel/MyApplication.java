/*
 * Application subclass that stores itself in a static field for global access, then starts the
 * CleverTap helper and Branch with the API base read from resources. setDefLanguage passes a
 * chosen language on to AppConfig.
 */
package com.telsarel.TelsaRel;

import android.app.Application;

import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;

import io.branch.referral.Branch;

public class MyApplication extends Application {

    private static MyApplication ourInstance;

    public static MyApplication getInstance() {
        return ourInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run in onCreate.
        ourInstance = this;
        CleverTapHelperUtility.initInstance(this);
        Branch.setAPIUrl(getString(R.string.branch_api_base));
        Branch.getAutoInstance(this);
    }

    /** Stores the app's language; screens opened after this use it. */
    public void setDefLanguage(String language) {
        AppConfig.getInstance().saveDefLanguage(language);
    }
}
