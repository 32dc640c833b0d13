/*
 * Displays the activity_coop_deposit layout when created and adds no behaviour of its own beyond
 * the base activity.
 */
package com.nornerix.microbanking.loadFund.coopDeposit;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nornerix.microbanking.R;

public class CoopDepositActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coop_deposit);
    }
}
