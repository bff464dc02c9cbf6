package com.telsarel.TelsaRel.Utils;

/** Results of a paged web hit: the first page (Initial) and each later page (Successive, with whether all is fetched). */
public interface IWebPaginationCallback {

    void onWebInitialResult(boolean isSuccess, String strMsg);

    void onWebInitialException(Exception ex);

    void onWebSuccessiveResult(boolean isSuccess, boolean isCompleted, String strMsg);

    void onWebSuccessiveException(Exception ex);
}
