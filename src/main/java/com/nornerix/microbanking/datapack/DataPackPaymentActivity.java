/*
 * Unwraps the ServiceDetail from the Parcels-wrapped "service_detail" extra and shows a
 * DataPackPaymentFragment for it as the whole content view.
 */
package com.nornerix.microbanking.datapack;

import android.os.Bundle;

import com.nornerix.microbanking.base.BaseActivity;

import org.parceler.Parcels;

/**
 * Hosts DataPackPaymentFragment for the ServiceDetail in the intent's "service_detail" extra
 * (wrapped with Parcels).
 */
public class DataPackPaymentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first creation adds the fragment. On recreation the fragment manager restores
        // it, so a second copy is not stacked.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, DataPackPaymentFragment.newInstance(
                            Parcels.unwrap(getIntent().getParcelableExtra("service_detail"))))
                    .commit();
        }
    }
}
