/*
 * Shows a balance and a caption in a header view. The setters store values in fields and also
 * update the text views once they exist, and onCreateView applies the stored values, so calls work
 * before or after the view is created.
 */
package com.jalmelia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterio.jalmelia.R;

import java.text.NumberFormat;

public class MoneyBalanceFragment extends BaseFragment{

    private String strText = "";
    private long balance = 0L;
    private TextView txtBalance;
    private TextView txtDesc;

    public void setDesc(String title){
        strText = title;
        if (txtDesc != null) txtDesc.setText(strText);
    }

    public void setBalance(long balance){
        this.balance = balance;
        // Formats with the default locale's grouping, so 1234567 shows as 1,234,567 in an English
        // locale.
        if (txtBalance != null) txtBalance.setText(NumberFormat.getNumberInstance().format(balance));
    }

    public void initComponent(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NumberFormat format = NumberFormat.getNumberInstance();
        View rootView = inflater.inflate(R.layout.money_balance_header, container, false);

        txtBalance = (TextView) rootView.findViewById(R.id.txtBalance);
        txtDesc = (TextView) rootView.findViewById(R.id.txtDesc);

        // Values set before the view exists are shown here; later calls update the shown text.
        txtDesc.setText(strText);
        txtBalance.setText(format.format(balance));

        return rootView;
    }
}
