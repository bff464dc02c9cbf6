/*
 * Hosts a web page for adding a payment card and turns the page's final redirect into an app
 * result. onCreateView reads the page address from the fragment arguments, configures and loads
 * the WebView, and sets up the navigation bar. When the page navigates to an address under the
 * configured payment API base with the same host, the WebView load is cancelled and that address
 * is fetched directly. The JSON reply is parsed into ResponseModel and stored in the static
 * responseObject. A 200 reply reports the new card and pops back to the previous screen. Any other
 * status, or a failed request, shows an unsuccessful alert whose button also pops back.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.BuildConfig;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

import cz.msebera.android.httpclient.Header;

public class VistaMoneyAddCardWebViewFragment extends Fragment implements View.OnClickListener {

    WebView webView;

    String url;
    FragmentManager fragmentManager;
    INavBarUpdateListener navBarUpdateListener;


    private ProgressDilogue progressDilogue;
    RelativeLayout backButtonLayout;

    /**
     * Static, so the last parsed reply outlives this fragment and is shared by every instance. It
     * is overwritten on each success and failure, and becomes null when a failure arrives with no
     * body.
     */
    public static ResponseModel responseObject;


    /**
     * Fragments need a public no-argument constructor so the system can recreate them. The page
     * address arrives through the arguments bundle instead.
     */
    public VistaMoneyAddCardWebViewFragment(){

    }

    private void getJsonFromHtml(String url){
        // The loader covers the direct fetch, and each of the two callbacks stops it before
        // parsing.
        progressDilogue.startiOSLoader(getActivity(),R.drawable.image_for_rotation,"",false);
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout of 15000 ms. A timeout ends in onFailure with no body.
        client.setTimeout(15000);
        client.get(url,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                progressDilogue.stopiOSLoader();
                try {
                    Gson gson = new Gson();
                    String json = new String(response, "UTF-8");

                    Log.d("LOG_UP", "onSuccess");
                    ResponseModel responseModel =  gson.fromJson(json,ResponseModel.class  );

                    responseObject = responseModel;

                    // Only exactly 200 counts as success. A 201 reply, which still reaches
                    // onSuccess, takes the unsuccessful path.
                    if(statusCode!=200){
                        showResults(false,responseModel.getMessage());

                        Log.d("LOG_UP", "onSuccess: "+statusCode);
                    }
                    else{
                        showResults(true,responseModel.getMessage());
                    }

                } catch (Exception e) {
                    // A body that is not valid JSON throws before showResults. It is only printed:
                    // the loader is already stopped, but no alert or navigation follows.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                progressDilogue.stopiOSLoader();
                try {

                    // No network or a timeout comes with no body: the card was still not added.
                    String json = response != null ? new String(response, "UTF-8") : "";
                    Log.d("LOG_UP", "onFailure: "+json);
                    Gson gson = new Gson();


                    // Gson returns null for an empty string, which is why the message read below
                    // is null-checked.
                    responseObject =  gson.fromJson(json,ResponseModel.class  );

                        showResults(false,responseObject != null ? responseObject.getMessage() : null);




                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gson fills these fields from JSON keys with the same names: status, message, error and data.
     * data holds card_mask, card_token, id and user_id.
     */
    public class ResponseModel {
        private int status;
        private String message;
        private Error error;
        private Data data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Error getError() {
            return error;
        }

        public void setError(Error error) {
            this.error = error;
        }

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public class Data {
            private String card_mask;

            public String getCard_token() {
                return card_token;
            }

            public void setCard_token(String card_token) {
                this.card_token = card_token;
            }

            private String card_token;
            private int id;
            private int user_id;

            public String getCard_mask() {
                return card_mask;
            }

            public void setCard_mask(String card_mask) {
                this.card_mask = card_mask;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }
        }
    }

    /**
     * Has no fields, so any JSON object under error becomes an empty instance and its contents are
     * dropped.
     */
    public class Error {

    }

    private void init(){

        // init runs from onCreateView, where the fragment is attached, so getActivity is non-null
        // here.
        fragmentManager = getActivity().getSupportFragmentManager();
        progressDilogue = new ProgressDilogue();
        Bundle bundle = getArguments();
        if (bundle  != null) {
            url = bundle.getString("url");
        }
        else
        {
            // With no arguments, the WebView is later asked to load an empty address.
            url = "";
        }


    }

    private void showAlertDialog(String title, String message, String positiveBtnTxt, String negativeBtnTxt, boolean negativeBtnVisibility, boolean cancelable){
        if(getActivity()!=null){

            CustomAlertDialog cdd = new CustomAlertDialog(getActivity(),title, message, positiveBtnTxt, negativeBtnTxt, negativeBtnVisibility, new CustomAlertConfirmationInterface() {
                @Override
                public void callConfirmationDialogPositive() {
                    // The alert's positive button leaves this screen the same way the success path
                    // does, by popping the back stack.
                    fragmentManager.popBackStack();

                }

                @Override
                public void callConfirmationDialogNegative() {

                }
            });
            cdd.show();
            cdd.setCancelable(cancelable);
        }
    }

    /**
     * Both checks are needed. The prefix test alone would accept an address whose text starts with
     * the base but whose parsed host differs, such as a host name that merely extends the base's
     * host. Host comparison ignores case. A null or empty base matches nothing, so no load is
     * intercepted.
     */
    private static boolean isPaymentCallbackUrl(String url) {
        String base = AppConfig.getInstance().getBaseUrlApiForVistaPayment();
        if (url == null || base == null || base.isEmpty() || !url.startsWith(base)) {
            return false;
        }
        String expectedHost = Uri.parse(base).getHost();
        String actualHost = Uri.parse(url).getHost();
        return expectedHost != null && expectedHost.equalsIgnoreCase(actualHost);
    }

    private void showResults(boolean flag,String message){
        if (flag){
            // Success reports the added card through CleverTapHelperUtility before leaving.
            CleverTapHelperUtility.getInstance().ctAddedNewCard();
            // Returning to the fragment underneath lets it refresh its card list
            fragmentManager.popBackStack();


        }
        else{
            // The failure alert shows fixed string resources. Null button texts are passed, the
            // negative button is hidden, and the alert is cancelable.
            String body = getResources().getString(R.string.payment_unsuccessful_body);
            showAlertDialog(getResources().getString(R.string.adding_card_unsuccessful), body, null,null,false,true);

        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vw = inflater.inflate(R.layout.fragment_web_view, container,false);

        init();

        backButtonLayout = vw.findViewById(R.id.frg_web_view_back_button);
        ImageView imvBack = vw.findViewById(R.id.imvBack);
        webView = vw.findViewById(R.id.webview);
        TextView txvHeader = vw.findViewById(R.id.frg_offer_detail_txv_header);



        // JavaScript, popup windows, DOM storage and database storage are enabled for the card
        // page, and file access is disabled. Remote debugging follows the build type.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setDomStorageEnabled(true);
        backButtonLayout.setOnClickListener(this);
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        webView.getSettings().setDatabaseEnabled(true);

        // Third-party cookies are accepted for this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        webView.getSettings().setTextZoom(100);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);


        // Exposes MyJavaScriptInterface to page scripts under the name HTMLOUT. Its one method
        // only logs what it receives.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

        // Shows the loader while pages load and intercepts the payment API callback URL.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Stops any running loader before starting one for the new page. onPageFinished
                // stops it again.
                progressDilogue.stopiOSLoader();
                progressDilogue.startiOSLoader(getActivity(),R.drawable.image_for_rotation,"",false);

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressDilogue.stopiOSLoader();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
                  {
                      Log.d("LOG_UP", "shouldOverrideUrlLoading: "+url);
                      // Returning true cancels the WebView's own load of the callback address.
                      // getJsonFromHtml fetches it instead, so the page never renders that reply.
                      if(isPaymentCallbackUrl(url)){
                          getJsonFromHtml(url);
                          return true;
                      } else {
                          return super.shouldOverrideUrlLoading(view, url);
                      }
                   }

        });
        webView.loadUrl(url);

        getResources().getConfiguration();

        webView.setBackgroundColor(Color.TRANSPARENT);

        if(getActivity()!=null){
            // This cast is outside the try below, so hosting the fragment in any other activity
            // type throws here.
            MainActivity mainActivity = (MainActivity)getActivity();
            AppConfig.getInstance().regulateFontScale(getResources().getConfiguration(),mainActivity.getBaseContext());
        }


        try{
            // If the activity does not implement INavBarUpdateListener, the cast throws and the
            // stack trace is printed. All nav-bar calls below are then skipped.
            navBarUpdateListener = (INavBarUpdateListener)getActivity();
            navBarUpdateListener.setNavBarTitle(getResources().getString(R.string.frg_dallcreditcards_txv_new_card));
            navBarUpdateListener.setBackBtnVisibility(View.VISIBLE);
            navBarUpdateListener.setEditBtnVisibility(View.GONE);
            navBarUpdateListener.setToolBarVisibility(View.VISIBLE);
            navBarUpdateListener.setBottomTabsVisibility(View.GONE);
        }catch (Exception ex){
            ex.printStackTrace();

        }

        return vw;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.frg_web_view_back_button) {
            // The custom back button leaves the same way a successful add does, without any result
            // alert.
            fragmentManager.popBackStack();
        }
    }

    /**
     * Page scripts call this through the HTMLOUT name on a WebView background thread, not on the
     * main thread.
     */
    class MyJavaScriptInterface
    {

        @JavascriptInterface
        public void processHTML(String html)
        {
            Log.i("checkhtml",html);
        }

    }
}
