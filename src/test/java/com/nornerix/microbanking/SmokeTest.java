package com.nornerix.microbanking;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nornerix.microbanking.loadFund.chargeactivity.ChargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmokeTest extends AppTestBase {
    @Test
    public void chargeActivityShowsAccountsAndCharge() throws Exception {
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class,
                new Intent().putExtra("type", "mbanks").putExtra("title", "Load Fund")).setup().get();
        TextView charge = activity.findViewById(R.id.schemecharge);
        waitFor(() -> activity.findViewById(R.id.lvCharge).getVisibility() == View.VISIBLE);
        assertEquals("10.0", charge.getText().toString());
    }
}
