/*
 * Parses res/raw/services.json into a ServiceDetail array when the screen is created. Each click
 * handler reads the String tag of the tapped view. Load fund passes the tag and the button label
 * as "type" and "title". Data pack and demat look up the service whose unique identifier equals
 * the tag and pass it, wrapped with Parcels, under "service_detail".
 */
package com.nornerix.microbanking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.nornerix.microbanking.base.BaseActivity;
import com.nornerix.microbanking.datapack.DataPackPaymentActivity;
import com.nornerix.microbanking.demats.DematPaymentActivity;
import com.nornerix.microbanking.loadFund.chargeactivity.ChargeActivity;
import com.nornerix.microbanking.loadFund.coopDeposit.CoopDepositActivity;
import com.nornerix.microbanking.model.ServiceDetail;

import org.parceler.Parcels;

import java.io.InputStreamReader;

/**
 * The app's start: one entry per screen. Each button's tag names the bank type or the service
 * (from res/raw/services.json) that the screen is opened for.
 */
public class MainActivity extends BaseActivity {

    private ServiceDetail[] services;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Gson reads the JSON array straight into ServiceDetail[]. The handlers rely on this array
        // being filled.
        services = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.services)), ServiceDetail[].class);
    }

    public void onLoadFundClicked(View view) {
        // The view must be a Button whose tag is a String, or the casts throw.
        startActivity(new Intent(this, ChargeActivity.class).putExtra("type", (String) view.getTag())
                .putExtra("title", ((Button) view).getText().toString()));
    }

    public void onDataPackClicked(View view) {
        openService(DataPackPaymentActivity.class, (String) view.getTag());
    }

    public void onDematClicked(View view) {
        openService(DematPaymentActivity.class, (String) view.getTag());
    }

    public void onCoopDepositClicked(View view) {
        startActivity(new Intent(this, CoopDepositActivity.class));
    }

    /**
     * A screen starts for every service whose identifier matches. With no match nothing opens, and
     * two matches open the screen twice.
     */
    private void openService(Class<?> screen, String uniqueIdentifier) {
        for (ServiceDetail service : services) {
            if (service.getUniqueIdentifier().equals(uniqueIdentifier)) {
                startActivity(new Intent(this, screen).putExtra("service_detail", Parcels.wrap(service)));
            }
        }
    }
}
