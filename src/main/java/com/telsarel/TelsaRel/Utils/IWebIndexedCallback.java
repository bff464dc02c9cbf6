package com.telsarel.TelsaRel.Utils;

/** Result of a web hit made for one item of a list; index names that item. */
public interface IWebIndexedCallback {

    void onWebResult(boolean isSuccess, String strMsg, int index);

    void onWebException(Exception ex, int index);
}
