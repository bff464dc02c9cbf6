/*
 * Shows the wallet balance and a paged list of wallet log entries. onCreateView resets the paging
 * state, binds the views, configures the host's nav bar and requests page 1. Scrolling to the last
 * row requests the next page while more pages are possible and no request is in flight. Each
 * successful response is read from the static Wallet_Webhit_Get_UserWalletLogs.responseObject,
 * turned into DModel_balance rows and appended to lstBalanceUsage, which the adapter shares.
 * Paging stops when a page holds fewer than 20 logs or the server reports "404".
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.Wallet_Webhit_Get_UserWalletLogs;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BalanceUsageFragment extends Fragment implements View.OnClickListener
{
    /**
     * Set from the host activity; if the cast fails, the exception is only logged and the nav bar
     * is left unchanged.
     */
    INavBarUpdateListener navBarListener;

    TextView total;

    TextView notFound;

    TextView subtitle;

    LinearLayout transTitleLayout;

    ListView balanceList;

    private ProgressDilogue progressDilogue;
    private BalanceUsageAdapter balanceUsageAdapter;
    private RelativeLayout rlBackBtn;
    private ArrayList<DModel_balance> lstBalanceUsage;

    // Whether more pages may still be loaded.
    private boolean shouldGetMoreOffers;

    // Used to detect that previous API call for offers is being made.
    private boolean isAlreadyfetchingOffers;
    /**
     * The 1-based page number, increased before each further request; it is not lowered if that
     * request fails.
     */
    private int page;

    /**
     * Parses inputDate with inputFormat and re-formats it with outputFormat in the default locale.
     * On a ParseException it logs and returns "". For example, inputFormat "yyyy-MM-dd" and
     * outputFormat "dd/MM/yyyy" reorder the day, month and year fields.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate)
    {
        Date parsed = null;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat);
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat);

        try
        {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return outputDate;

    }

    /**
     * Called on every onCreateView, so a recreated view starts again at page 1 with an empty list.
     */
    private void init()
    {
        page = 1;
        shouldGetMoreOffers = true;
        isAlreadyfetchingOffers = false;
        lstBalanceUsage = new ArrayList<>();
        // Nulled so that updateList builds a fresh adapter bound to the new list and ListView.
        balanceUsageAdapter = null;
        progressDilogue = new ProgressDilogue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_balance_usage, container, false);

        init();
        bindViews(view);

        try
        {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getContext().getString(R.string.frg_Balance));
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // The first page is fetched as soon as the view exists; later pages come only from the
        // scroll listener.
        requestBalance(page);

        return view;
    }

    private void bindViews(View view)
    {
        total = (TextView) view.findViewById(R.id.frg_balance_txv_total);
        subtitle=(TextView)view.findViewById(R.id.app_bar_txv_subtitle);
        transTitleLayout=(LinearLayout)view.findViewById(R.id.app_ll_trans_tittle);
        notFound = (TextView) view.findViewById(R.id.frg_balance_txv_nt_found);
        balanceList = (ListView) view.findViewById(R.id.frg_balance_lv);

        rlBackBtn = (RelativeLayout) view.findViewById(R.id.app_bar_rl_back);
        rlBackBtn.setOnClickListener(this);

        // The bottom check runs only when the scroll state changes; onScroll does nothing.
        balanceList.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState)
            {
                // Load more offers if user has reached the bottom of ListView.
                if (shouldGetMoreOffers)
                {
                    if (!isAlreadyfetchingOffers)
                    {
                        // Fires when the last visible index equals count - 1. For example, with 20
                        // rows loaded and row 19 visible, page becomes 2 and is requested.
                        if (balanceList.getLastVisiblePosition() == balanceList.getCount() - 1)
                        {
                            page = page + 1;
                            requestBalance(page);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {

            }
        });
    }

    private void requestBalance(int iFrom)
    {
        // The loader is shown and the in-flight flag is set before the call, so further scroll
        // events cannot start a second request.
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        isAlreadyfetchingOffers = true;

        Wallet_Webhit_Get_UserWalletLogs wallet_webhit_get_userWalletLogs = new Wallet_Webhit_Get_UserWalletLogs();
        wallet_webhit_get_userWalletLogs.getData(getContext(), new IWebCallback()
        {
            @Override
            public void onWebResult(boolean blnIsSuccessful, String iMessage)
            {
                progressDilogue.stopiOSLoader();
                // The flag is cleared in every outcome, so later scrolls can request again.
                isAlreadyfetchingOffers = false;
                if (blnIsSuccessful)
                {
                    total.setVisibility(View.VISIBLE);
                    subtitle.setVisibility(View.VISIBLE);
                    transTitleLayout.setVisibility(View.VISIBLE);
                    updateList();
                } else
                {
                    // "404" is treated as the end of the data. The list is hidden only if nothing
                    // has been loaded yet, so earlier pages stay visible.
                    if (iMessage.equalsIgnoreCase("404"))
                    {
                        shouldGetMoreOffers=false;

                        if (lstBalanceUsage.size()==0)
                        {
                            balanceList.setVisibility(View.GONE);
                            notFound.setVisibility(View.VISIBLE);
                        }

                    }else
                    {
                        // Any other failure hides the list, even when earlier pages were loaded.
                        balanceList.setVisibility(View.GONE);
                        notFound.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onWebException(Exception exception)
            {
                progressDilogue.stopiOSLoader();
                isAlreadyfetchingOffers = false;

                balanceList.setVisibility(View.GONE);
                notFound.setVisibility(View.VISIBLE);

            }
        }, iFrom);
    }

    private void updateList()
    {
        // updateList reads only the static response left by the last request; a null response or
        // null data shows the not-found view.
        if (Wallet_Webhit_Get_UserWalletLogs.responseObject != null)
        {
            if (Wallet_Webhit_Get_UserWalletLogs.responseObject.getData() != null)
            {
                // The balance total is refreshed on every successful page, formatted by
                // AppConfig.priceToCurrLang.
                total.setText(AppConfig.getInstance().priceToCurrLang(Wallet_Webhit_Get_UserWalletLogs.responseObject.getData().getWallaet_balance()));

                if (Wallet_Webhit_Get_UserWalletLogs.responseObject.getData().getLogs() != null)
                {
                    if (Wallet_Webhit_Get_UserWalletLogs.responseObject.getData().getLogs().size() > 0)
                    {

                        // This assumes a page size of 20. A shorter page, for example 13 logs, is
                        // taken as the last one, and scrolling stops requesting.
                        if (Wallet_Webhit_Get_UserWalletLogs.responseObject.getData().getLogs().size()<20)
                        {
                            shouldGetMoreOffers=false;
                        }

                        for (int i = 0; i < Wallet_Webhit_Get_UserWalletLogs.responseObject.getData().getLogs().size(); i++)
                        {

                            String s = Wallet_Webhit_Get_UserWalletLogs.responseObject.getData().getLogs().get(i).getCreatedAt();
                            // createdAt is split at "T" and only the date part is kept and
                            // reformatted. If that part does not parse, the row's date is "".
                            String[] temp = s.split("T");
                            String date = formateDateFromstring("yyyy-MM-dd", "dd/MM/yyyy", temp[0]);

                            // Rows are appended, never replaced, so each page extends the ones
                            // already shown.
                            lstBalanceUsage.add(new DModel_balance(date, Wallet_Webhit_Get_UserWalletLogs.responseObject.getData().getLogs().get(i).getTotal_order_amount(), Wallet_Webhit_Get_UserWalletLogs.responseObject.getData().getLogs().get(i).getWallet_amount(), Wallet_Webhit_Get_UserWalletLogs.responseObject.getData().getLogs().get(i).getAmount(),
                                    Wallet_Webhit_Get_UserWalletLogs.responseObject.getData().getLogs().get(i).getType(), Wallet_Webhit_Get_UserWalletLogs.responseObject.getData().getLogs().get(i).getMethod(),
                                    Wallet_Webhit_Get_UserWalletLogs.responseObject.getData().getLogs().get(i).getCurrency(), Wallet_Webhit_Get_UserWalletLogs.responseObject.getData().getLogs().get(i).getPhone(),
                                    Wallet_Webhit_Get_UserWalletLogs.responseObject.getData().getLogs().get(i).getBrand_name()));

                        }

                        balanceList.setVisibility(View.VISIBLE);
                        notFound.setVisibility(View.GONE);

                    } else
                    {

                        // An empty page after page 1 leaves the rows already shown in place.
                        if (page==1)
                        {
                            balanceList.setVisibility(View.GONE);
                            notFound.setVisibility(View.VISIBLE);
                        }
                    }
                } else
                {

                    if (page==1)
                    {
                        balanceList.setVisibility(View.GONE);
                        notFound.setVisibility(View.VISIBLE);
                    }

                }

                // The adapter is created on the first successful page. Later pages only notify it,
                // since it holds the same list object.
                if (balanceUsageAdapter != null)
                {
                    balanceUsageAdapter.notifyDataSetChanged();
                } else
                {
                    balanceUsageAdapter = new BalanceUsageAdapter(getContext(), lstBalanceUsage);
                    balanceList.setAdapter(balanceUsageAdapter);
                }
            } else
            {
                balanceList.setVisibility(View.GONE);
                notFound.setVisibility(View.VISIBLE);
            }
        } else
        {
            balanceList.setVisibility(View.GONE);
            notFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The toolbar back button delegates to the activity's back handling.
            case R.id.app_bar_rl_back:
                getActivity().onBackPressed();
                break;
        }

    }


}
