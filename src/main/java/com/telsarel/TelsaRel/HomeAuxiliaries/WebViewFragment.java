/*
 * Shows a web page inside the app, chosen by the page key in the fragment's arguments. Some keys
 * load the URL passed in, others load fixed site addresses, and one routes a PDF through a hosted
 * document viewer. Each known key shows a full-screen progress dialog and installs a client that
 * keeps link navigation inside this WebView and dismisses the dialog when a page finishes. The
 * fragment draws its own header and back button, so it hides the activity's toolbar, back button
 * and bottom tabs.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

public class WebViewFragment extends Fragment implements View.OnClickListener {
    WebView webView;
    RelativeLayout backButton;
    TextView headerText;
    /**
     * Support fragment manager of the host activity, used by the back button to pop this screen.
     */
    FragmentManager fragmentManager;
    INavBarUpdateListener navBarListener;
    /**
     * Replaced on every showProgDialog call; the page clients dismiss whichever instance is stored
     * here when a load finishes.
     */
    Dialog progressDialog;
    String url;
    /**
     * Selects which branch of onCreateView loads content; empty when no arguments were given.
     */
    String page;
    String title;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        // init runs first because page, url and title must be set before the branches below read
        // them.
        init();
        backButton = rootView.findViewById(R.id.frg_web_view_back_button);
        ImageView backBtn = rootView.findViewById(R.id.imvBack);
        webView = rootView.findViewById(R.id.webview);

        headerText = rootView.findViewById(R.id.frg_offer_detail_txv_header);

        // JavaScript, automatic window opening, file access and DOM storage are turned on for
        // every page this fragment loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);

        backButton.setOnClickListener(this);

        // When a bundle is given, it must carry a page key, since page is read here without a null
        // check.
        if (page.equalsIgnoreCase("HelpWebView")) {

            showProgDialog();
            webView.setWebViewClient(new
                                             WebViewClient() {
                                                 // Returning true after loading the URL in the same
                                                 // view keeps link taps inside this WebView instead
                                                 // of handing them to another app.
                                                 @Override
                                                 public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                     view.loadUrl(url);
                                                     return true;
                                                 }

                                                 // Called when a page load completes, so the dialog
                                                 // from showProgDialog closes once the page has
                                                 // finished.
                                                 @Override
                                                 public void onPageFinished(WebView view, String url) {
                                                     if (progressDialog != null) {
                                                         progressDialog.dismiss();
                                                     }
                                                 }
                                             });

            // HelpWebView loads the caller's URL and keeps the caller's title.
            webView.loadUrl(url);

        } else if (page.equalsIgnoreCase("Menu")) {
            showProgDialog();
            webView.setWebViewClient(new
                                             WebViewClient() {
                                                 @Override
                                                 public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                     view.loadUrl(url);
                                                     return true;
                                                 }

                                                 @Override
                                                 public void onPageFinished(WebView view, String url) {
                                                     if (progressDialog != null) {
                                                         progressDialog.dismiss();
                                                     }
                                                 }
                                             });
            // Menu loads the caller's URL but replaces the title with the fixed text Menu.
            webView.loadUrl(url);
            title = "Menu";
        } else if (page.equalsIgnoreCase("Menu_PDF")) {
            showProgDialog();
            webView.setWebViewClient(new
                                             WebViewClient() {
                                                 @Override
                                                 public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                     view.loadUrl(url);
                                                     return true;
                                                 }

                                                 @Override
                                                 public void onPageFinished(WebView view, String url) {
                                                     if (progressDialog != null) {
                                                         progressDialog.dismiss();
                                                     }
                                                 }
                                             });

            // The PDF address is URL-encoded and passed as a query parameter to the embedding
            // viewer, which renders it as a page.
            webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
            title = "Menu";
        } else if (page.equalsIgnoreCase("RulesOfPurchase")) {
            showProgDialog();
            webView.setWebViewClient(new
                                             WebViewClient() {
                                                 @Override
                                                 public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                     view.loadUrl(url);
                                                     return true;
                                                 }

                                                 @Override
                                                 public void onPageFinished(WebView view, String url) {
                                                     if (progressDialog != null) {
                                                         progressDialog.dismiss();
                                                     }
                                                 }
                                             });
            // The terms page has a separate address for Arabic, chosen by the app-wide language
            // flag.
            if (AppConfig.getInstance().isAppLangArabic) {
                webView.loadUrl("https://company.example/terms-of-service-arabic");
            } else {
                webView.loadUrl("https://company.example/terms-of-service");
            }
            // These fixed-address pages take their title from string resources, overriding any
            // title from the arguments.
            title = getActivity().getResources().getString(R.string.frg_account_terms_of_service);
        } else if (page.equalsIgnoreCase("CustomerSupport")) {
            showProgDialog();
            webView.setWebViewClient(new
                                             WebViewClient() {
                                                 @Override
                                                 public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                     view.loadUrl(url);
                                                     return true;
                                                 }

                                                 @Override
                                                 public void onPageFinished(WebView view, String url) {
                                                     if (progressDialog != null) {
                                                         progressDialog.dismiss();
                                                     }
                                                 }
                                             });
            // The customer support and help pages load fixed paths on the same site.
            webView.loadUrl("https://www.company.example" + "/contact");
            title = getActivity().getResources().getString(R.string.frg_customer_support);
        } else if (page.equalsIgnoreCase("Help")) {
            showProgDialog();
            webView.setWebViewClient(new
                                             WebViewClient() {
                                                 @Override
                                                 public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                     view.loadUrl(url);
                                                     return true;
                                                 }

                                                 @Override
                                                 public void onPageFinished(WebView view, String url) {
                                                     if (progressDialog != null) {
                                                         progressDialog.dismiss();
                                                     }
                                                 }
                                             });
            webView.loadUrl("https://www.company.example" + "/faq");
            title = getActivity().getResources().getString(R.string.frg_help);
        }

        // For a page key that matches no branch, nothing is loaded, no dialog appears, and the
        // header shows the title from the arguments or Web View.
        headerText.setText(title);

        // The transparent background lets the fragment layout behind the WebView show through.
        webView.setBackgroundColor(Color.TRANSPARENT);

        // The host must implement INavBarUpdateListener; otherwise the cast fails, the exception
        // is printed, and the activity bars stay as they were.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(title);
            navBarListener.setBackBtnVisibility(View.GONE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }


    private void init() {

        // Requires an attached activity, as getActivity is used directly.
        fragmentManager = getActivity().getSupportFragmentManager();
        title = "Web View";

        Bundle bundle = this.getArguments();

        if (bundle != null) {
            // A missing title falls back to Web View and a missing url to empty, but a missing
            // page stays null.
            title = bundle.getString("title", "Web View");
            page = bundle.getString("page");
            url = bundle.getString("url", "");
        } else {
            page = "";
            url = "";
        }
    }

    private void showProgDialog() {
        // A full-screen dialog with the app theme, a transparent window background and the
        // progress layout; it is shown immediately.
        progressDialog = new Dialog(getActivity(), R.style.AppTheme);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.dlg_progress);
        progressDialog.show();
    }

    @Override
    public void onClick(View v) {

        // Only the header's back button is handled; it pops the top entry of the activity's back
        // stack.
        switch (v.getId()) {
            case R.id.frg_web_view_back_button:
                fragmentManager.popBackStack();
                break;
        }
    }
}
