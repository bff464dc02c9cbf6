/*
 * Keeps one lazily created instance that builds the domain endpoint by appending "domain/" to the
 * server_base string resource.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import com.telsarel.TelsaRel.MyApplication;
import com.telsarel.TelsaRel.R;

public class Urls {

    private static Urls ourInstance;

    public static Urls getInstance() {
        if (ourInstance == null) {
            ourInstance = new Urls();
        }
        return ourInstance;
    }

    public String getDomainUrl() {
        return MyApplication.getInstance().getString(R.string.server_base) + "domain/";
    }
}
