/*
 * Drives DematPaymentActivity under Robolectric against the server and database that AppTestBase
 * provides. open builds the activity from a ServiceDetail parsed from JSON and wrapped with
 * Parcels. ready waits until both spinners are filled. proceedWithPin clicks Proceed, waits for
 * the PIN screen to be started for a result and answers it. The tests check the RESPONSE
 * fragment's confirmation, the saving account's balance (25000 unless a payment succeeds) and the
 * messages shown when rates cannot be loaded.
 */
package com.nornerix.microbanking.demats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.nornerix.microbanking.AppTestBase;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.model.TokenResponse;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DematPaymentTest extends AppTestBase {
    /**
     * Account whose server-side balance the payment tests read after paying or failing to pay.
     */
    private static final String SAVING = "00101000123456";

    private static DematPaymentActivity open(String service) {
        // The service id is spliced in unquoted, and Gson's lenient parsing still reads it as a
        // string; this works for ids like cdsc_demat that hold no spaces or JSON punctuation.
        ServiceDetail detail = new Gson().fromJson("{uniqueIdentifier:" + service + ",service:'CDSC Demat'}", ServiceDetail.class);
        return Robolectric.buildActivity(DematPaymentActivity.class,
                new Intent().putExtra("service_detail", Parcels.wrap(detail))).setup().get();
    }

    private static DematPaymentActivity ready() throws Exception {
        DematPaymentActivity a = open("cdsc_demat");
        // Rates and accounts arrive asynchronously, so the test waits for the counts the test data
        // yields, three rates and two accounts, rather than idling the looper once.
        waitFor(() -> ((Spinner) a.findViewById(R.id.spinnerRates)).getCount() == 3
                && ((Spinner) a.findViewById(R.id.spinnerAccount)).getCount() == 2);
        return a;
    }

    private static void proceedWithPin(DematPaymentActivity a, String pin) throws Exception {
        a.findViewById(R.id.btnProceed).performClick();
        // The PIN screen is started for a result; peek looks at the queued intent without removing
        // it from Robolectric's queue.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        answerWithPin(a, pin);
    }

    @Test
    public void chosenRateIsPaidForTheDematAccount() throws Exception {
        DematPaymentActivity a = ready();
        Spinner rates = a.findViewById(R.id.spinnerRates);
        rates.setSelection(1);
        // Selecting an item only queues the spinner's selection callback, so the looper is idled
        // before the amount label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Account Opening|Amount: Rs. 150", ((TextView) rates.getSelectedView()).getText() + "|"
                + ((TextView) a.findViewById(R.id.tvAmount)).getText());
        ((EditText) a.findViewById(R.id.etDematNumber)).setText("1301000012345678");
        proceedWithPin(a, MPIN);
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("RESPONSE") != null);
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = a.getSupportFragmentManager().findFragmentByTag("RESPONSE").requireView().findViewById(R.id.tvResponseMessage);
        assertEquals("Demat payment of Rs. 150 successful for 1301000012345678", message.getText().toString());
        // One payment of Rs. 150 leaves 25000 - 150 = 24850, compared exactly with a delta of 0.
        assertEquals(25000 - 150, server.balance(SAVING), 0);
    }

    @Test
    public void refusedAndExpiredPayments() throws Exception {
        DematPaymentActivity a = ready();
        proceedWithPin(a, "9999");
        waitFor(() -> info().equals("Invalid mPIN"));
        TokenResponse token = daoSession.getTokenResponseDao().loadAll().get(0);
        // Overwriting the stored access token makes the next request carry a token the server
        // rejects, which produces the Session Expired dialog below.
        token.setAccessToken("expired");
        daoSession.getTokenResponseDao().update(token);
        proceedWithPin(a, MPIN);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString().equals("Session Expired"));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the dialog is dismissed and the looper idled, the screen is finishing.
        assertTrue(a.isFinishing());
        // Neither the wrong PIN nor the expired token moved any money.
        assertEquals(25000, server.balance(SAVING), 0);
    }

    @Test
    public void ratesThatCannotBeFetchedAreExplained() throws Exception {
        DematPaymentActivity a = open("no_such_demat");
        waitFor(() -> info().equals("Unknown service no_such_demat"));
        // When the rates fail to load, Proceed stays disabled.
        assertTrue(!a.findViewById(R.id.btnProceed).isEnabled());
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the fresh activity reports the problem during setup, so its
        // message is read without waiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open("cdsc_demat");
        assertEquals("Please check you internet and try again.", info());
    }
}
