/*
 * Launches the app's launcher activity and taps each child of its content root in turn, recording
 * which activity each tap starts. For every started intent it adds the "type" and "title" extras,
 * or the identifier and service name of the Parceler-wrapped ServiceDetail. The whole record is
 * then compared with one expected listing, so the order, the count and the extras of all entries
 * are checked at once.
 */
package com.nornerix.microbanking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.nornerix.microbanking.model.ServiceDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachEntryOpensItsScreenWithItsExtras() {
        Context app = RuntimeEnvironment.getApplication();
        // Taken from the manifest, so the first line of the record also confirms which activity is
        // the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity a = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The first child of android.R.id.content is the layout root, and each of its direct
        // children counts as one entry.
        ViewGroup entries = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder opened = new StringBuilder(launch.getComponent().getShortClassName());
        for (int i = 0; i < entries.getChildCount(); i++) {
            entries.getChildAt(i).performClick();
            // Each call takes the next queued intent, so every entry must start an activity, or
            // getComponent fails on null.
            Intent started = shadowOf(a).getNextStartedActivity();
            opened.append('\n').append(started.getComponent().getShortClassName());
            // An intent may carry both kinds of extras; both are appended when present.
            if (started.hasExtra("type")) {
                opened.append(' ').append(started.getStringExtra("type")).append(" '").append(started.getStringExtra("title")).append('\'');
            }
            if (started.hasExtra("service_detail")) {
                ServiceDetail service = Parcels.unwrap(started.getParcelableExtra("service_detail"));
                opened.append(' ').append(service.getUniqueIdentifier()).append(" '").append(service.getService()).append('\'');
            }
        }
        // The last entry carries neither extra, so only its class name is listed.
        assertEquals(".MainActivity\n"
                + ".loadFund.chargeactivity.ChargeActivity mbanks 'Load fund from mobile banking'\n"
                + ".loadFund.chargeactivity.ChargeActivity sct 'Load fund by SCT'\n"
                + ".loadFund.chargeactivity.ChargeActivity ebanking 'Load fund from e-banking'\n"
                + ".datapack.DataPackPaymentActivity ncell_data_pack 'Ncell'\n"
                + ".datapack.DataPackPaymentActivity ntc_data_pack 'NTC'\n"
                + ".demats.DematPaymentActivity cdsc_demat 'CDSC Demat'\n"
                + ".loadFund.coopDeposit.CoopDepositActivity", opened.toString());
    }
}
