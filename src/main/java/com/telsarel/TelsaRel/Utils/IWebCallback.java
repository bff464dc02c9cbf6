package com.telsarel.TelsaRel.Utils;

/**
 * Result of one web hit: onWebResult(success, message or data) when the server answered,
 * onWebException when the answer could not be read.
 */
public interface IWebCallback {

    void onWebResult(boolean isSuccess, String strMsg);

    void onWebException(Exception ex);

    default void onWebResult(boolean isSuccess, Object data) {
        onWebResult(isSuccess, data == null ? "" : data.toString());
    }

    default void onWebResult(boolean isSuccess, boolean flag) {
        onWebResult(isSuccess, String.valueOf(flag));
    }

    default void onConnectionFailure(boolean isFailed) {
        onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
    }

    default void onNoInternetAccess(boolean isNoAccess) {
        onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
    }
}
