/*
 * Shows a not-accepting notice with an optional caller-supplied title and body and a single OK
 * target that dismisses it. onCreate inflates the layout and calls bindViews, which overrides the
 * layout's texts only where the caller passed non-empty strings.
 */
package com.telsarel.TelsaRel.Dialogs;

import com.telsarel.TelsaRel.Utils.DialogHelper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telsarel.TelsaRel.R;

import java.util.Objects;

public class OutletNotAcceptingDialog extends Dialog implements View.OnClickListener{


    /**
     * Either string may be null or "". In that case the layout's own text for that view stays
     * visible.
     */
    private String strTitle,strBody;
    private Context mContext;

    public OutletNotAcceptingDialog(@NonNull Context mContext, String strTitle, String strBody) {
        super(mContext);
        this.strTitle = strTitle;
        this.strBody = strBody;
        this.mContext = mContext;
    }


    private void bindViews () {


        TextView txv_Title = findViewById(R.id.dlg_outlet_nt_accptng_txv_title);
        TextView txv_Body= findViewById(R.id.dlg_outlet_nt_accptng_txv_body);


        // A null or empty title leaves the layout's default text in place instead of blanking it.
        // For example, passing "" keeps the default title.
        if (strTitle!=null && strTitle.length() > 0){
            txv_Title.setText(strTitle);
        }

        // The body follows the same rule: it replaces the default text only when it is non-empty.
        if (strBody!= null && strBody.length() > 0){
            txv_Body.setText(strBody);
        }


        RelativeLayout rl_ok =  findViewById(R.id.dlg_outlet_nt_accptng_rl_okay);
        rl_ok.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // OK only closes the dialog, and nothing is reported back.
            case R.id.dlg_outlet_nt_accptng_rl_okay:{
                dismiss();
            }break;

        }// end of switch

    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be inflated before bindViews looks up its views.
        setContentView(R.layout.dlg_outlet_nt_acptng);
        DialogHelper.setWindowBackground (0, Objects.requireNonNull (getWindow ()));


        bindViews();



    }


}
