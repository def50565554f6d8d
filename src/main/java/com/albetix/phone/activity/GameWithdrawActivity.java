package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.bean.SupportWithdrawTypeBean;

/**
 * The withdraw page: the balance, the wallet coin, the withdrawable amount, the tip, the bank card
 * and the account types withdrawals may go to.
 */
public class GameWithdrawActivity extends Activity {

    /** Set by the latest balance answer. */
    public static SupportWithdrawTypeBean[] supportWithdrawTypeBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.withdraw);
        Intent intent = getIntent();
        StringBuilder text = new StringBuilder(getString(R.string.withdraw_summary,
                intent.getStringExtra("totalBALANCENumber"),
                intent.getStringExtra("totalCapital"),
                intent.getFloatExtra("canWithdrawCapital", 0),
                intent.getStringExtra("can_WITHDRAW_tip")));
        if (intent.hasExtra("bank_id")) {
            text.append('\n').append(getString(R.string.withdraw_card, intent.getStringExtra("bank_name"),
                    intent.getStringExtra("card_no"), intent.getStringExtra("card_name")));
        }
        if (supportWithdrawTypeBeanList != null) {
            for (SupportWithdrawTypeBean type : supportWithdrawTypeBeanList) {
                text.append('\n').append(type.name);
            }
        }
        TextView textView = new TextView(this);
        textView.setText(text);
        setContentView(textView);
    }
}
