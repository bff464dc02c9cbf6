package com.calmeria.qpayandroidsdk.base;

public class Constants {


    //These timeouts are calculated in milliseconds
    //Timeout set to 60sec
    public static int socketTimeout = 60000;


    public static int maxNumRetries = -1;
    //Set handler timeout to 10 minutes
    public static int handlerTimeout = 600000;

    //Host and port the connection check probes: WebViewActivity sets them from the qpay_server_base setting
    public static String internetCheckHost = "127.0.0.1";
    public static int internetCheckPort = 53;
}
