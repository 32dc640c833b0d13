/*
 * Exercises the load-fund flow under Robolectric, covering ChargeActivity for the types mbanks,
 * sct and ebanking, the BankListActivity it starts, and PaymentAuthenticationActivity for mPIN or
 * fingerprint. Robolectric does not launch started activities, so the helpers take each started
 * intent, build the target activity from it by hand, and feed its result back with receiveResult.
 * chooseBank and pay follow that path, and pay returns the browser intent for the payment page, or
 * null. Server answers are awaited with waitFor, and snackbars are read while the main looper's
 * clock advances.
 */
package com.nornerix.microbanking.loadFund;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.provider.Browser;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nornerix.microbanking.AppTestBase;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.authPayment.PaymentAuthenticationActivity;
import com.nornerix.microbanking.loadFund.banklist.BankListActivity;
import com.nornerix.microbanking.loadFund.chargeactivity.ChargeActivity;
import com.nornerix.microbanking.model.TokenResponse;
import com.nornerix.microbanking.network.NetworkUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;
import java.util.ArrayList;

public class LoadFundTest extends AppTestBase {

    /**
     * Waits until both the accounts and the service charge for the initial amount have loaded, so
     * every test starts from a filled screen.
     */
    private ChargeActivity open(String type) throws Exception {
        ChargeActivity a = Robolectric.buildActivity(ChargeActivity.class,
                new Intent().putExtra("type", type).putExtra("title", "Load Fund")).setup().get();
        waitFor(() -> ((Spinner) a.findViewById(R.id.customerSpinner)).getCount() > 0 && text(a, R.id.schemecharge).length() > 0);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void fill(Activity a, String amount, String remarks) {
        ((EditText) a.findViewById(R.id.etAmounts)).setText(amount);
        ((EditText) a.findViewById(R.id.etRemarks)).setText(remarks);
    }

    /**
     * findViewsWithText collects every view whose text contains the string, ignoring case, and the
     * first one in traversal order is clicked; with no match, get(0) throws.
     */
    private static void click(Activity a, String text) {
        ArrayList<View> views = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    private static void tap(RecyclerView rv, int position) {
        // Idling lets the RecyclerView lay out its holders; a position that is not bound gives
        // null and a NullPointerException.
        shadowOf(getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String snack(Activity a) throws InterruptedException {
        waitFor(() -> a.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        // Advancing the clock lets pending main-looper work run before the text is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        String shown = text(a, com.google.android.material.R.id.snackbar_text);
        // It times out before the next one, which then shows without having to replace it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shown;
    }

    /**
     * Taps the bank field and builds BankListActivity from the intent that tap started. It checks
     * that the list holds banks entries, that search narrows it to one, that an emptied search
     * restores them all, and that tapping the match finishes the list. Tests search both VALLEY
     * and valley for the same bank, so the search ignores case.
     */
    private void chooseBank(ChargeActivity a, int banks, String search, String name) throws Exception {
        a.findViewById(R.id.etbankname).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        BankListActivity b = Robolectric.buildActivity(BankListActivity.class, i).setup().get();
        RecyclerView rv = b.findViewById(R.id.rvBankList);
        waitFor(() -> rv.getAdapter().getItemCount() == banks);
        // the bank's logo loads from the server
        waitFor(() -> ((ImageView) rv.getChildAt(0).findViewById(R.id.tvImage)).getDrawable() != null);
        ((EditText) b.findViewById(R.id.etSearch)).setText(search);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // an emptied search shows every bank again
        ((EditText) b.findViewById(R.id.etSearch)).setText("");
        waitFor(() -> rv.getAdapter().getItemCount() == banks);
        ((EditText) b.findViewById(R.id.etSearch)).setText(search);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        tap(rv, 0);
        assertTrue(b.isFinishing());
        // The list's result code and data are handed to the charge screen's onActivityResult,
        // since Robolectric never returns from a started activity by itself.
        shadowOf(a).receiveResult(i, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        assertEquals(name, text(a, R.id.etbankname));
    }

    /**
     * Shadow.extract gives Robolectric's shadow of the system FingerprintManager, through which
     * tests enable hardware, enroll fingerprints and make authentication succeed.
     */
    private static ShadowFingerprintManager finger() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
    }

    /**
     * Authorises with the fingerprint when pin is null, otherwise through the PIN dialog. It
     * returns the next activity the charge screen starts, or null when it starts none, as after a
     * wrong PIN.
     */
    private Intent pay(ChargeActivity a, String pin) {
        click(a, "Proceed");
        Intent i = shadowOf(a).getNextStartedActivity();
        PaymentAuthenticationActivity auth = Robolectric.buildActivity(PaymentAuthenticationActivity.class, i).setup().get();
        shadowOf(getMainLooper()).idle();
        if (pin == null) {
            finger().authenticationSucceeds();
        } else {
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.etPin)).setText(pin);
            d.findViewById(R.id.btnOk).performClick();
        }
        // The authentication screen finishes whether the PIN was right or wrong;
        // wrongMpinOpensNothing relies on this too.
        assertTrue(auth.isFinishing());
        shadowOf(a).receiveResult(i, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        // Two seconds of looper time let the charge screen handle the result and start the payment
        // page before it is looked for.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(a).getNextStartedActivity();
    }

    /** The payment page's address; the intent carries the token, so only a browser may take it. */
    private static String page(Intent i) {
        // The browser category sits on the selector, while the address stays on the intent itself.
        assertTrue(i.getSelector().hasCategory(Intent.CATEGORY_APP_BROWSER));
        return i.getDataString();
    }

    @Test
    public void opensWithAccountsAmountsChargeAndInfo() throws Exception {
        ChargeActivity a = open("mbanks");
        Spinner accounts = a.findViewById(R.id.customerSpinner);
        RecyclerView amounts = a.findViewById(R.id.rvStaticPrice);
        assertEquals("Load Fund", a.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ltbankk).getVisibility());
        // Three accounts are shown and also stored locally, with the first preselected.
        assertEquals(3, accounts.getCount());
        assertEquals(0, accounts.getSelectedItemPosition());
        assertEquals(3, daoSession.getAccountDetailDao().loadAll().size());
        assertEquals(6, amounts.getAdapter().getItemCount());
        assertEquals("10.0", text(a, R.id.schemecharge));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.tvInfo)).getLastLoadDataWithBaseURL().data.contains("Load funds"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rvInfo).getVisibility());
        // Only the selected preset's amount is white; tapping preset 1 below turns preset 0 black
        // and preset 1 white.
        assertEquals(Color.WHITE, ((TextView) amounts.getChildAt(0).findViewById(R.id.tvAmount)).getCurrentTextColor());
        // The charge follows the amount: 10.0 at first, 25.0 once 6000 is typed, and 10.0 again
        // after the 2000 preset is tapped.
        fill(a, "6000", "");
        waitFor(() -> text(a, R.id.schemecharge).equals("25.0"));
        tap(amounts, 1);
        waitFor(() -> text(a, R.id.schemecharge).equals("10.0"));
        assertEquals("2000", text(a, R.id.etAmounts));
        shadowOf(getMainLooper()).idle();
        assertEquals(Color.BLACK, ((TextView) amounts.getChildAt(0).findViewById(R.id.tvAmount)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) amounts.getChildAt(1).findViewById(R.id.tvAmount)).getCurrentTextColor());

        // After the stored account with key 1 is removed, the sct screen shows two accounts, so it
        // reads the stored list. Once accounts_first_call is set true, the next sct screen shows
        // three again.
        daoSession.getAccountDetailDao().deleteByKey(1L);
        ChargeActivity sct = open("sct");
        // sct pays without choosing a bank, so the bank field is hidden.
        assertEquals(View.GONE, sct.findViewById(R.id.ltbankk).getVisibility());
        assertEquals(2, ((Spinner) sct.findViewById(R.id.customerSpinner)).getCount());
        RuntimeEnvironment.getApplication().getSharedPreferences("tmk_preferences", 0).edit().putBoolean("accounts_first_call", true).commit();
        assertEquals(3, ((Spinner) open("sct").findViewById(R.id.customerSpinner)).getCount());
    }

    @Test
    public void addButtonDialogRaisesAmountUpTo25000() throws Exception {
        ChargeActivity a = open("mbanks");
        a.findViewById(R.id.lvAdd).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Together these steps add 32500, more than the 25000 ceiling, so some must be held back
        // for the asserted 23500 to appear.
        for (int id : new int[]{R.id.lv500Plus, R.id.lv10000Plus, R.id.lv10000Plus, R.id.lv10000Plus, R.id.lv1000Plus, R.id.lv1000Plus}) {
            d.findViewById(id).performClick();
        }
        d.findViewById(R.id.btnDone).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals("23500", text(a, R.id.etAmounts));
        a.findViewById(R.id.lvAdd).performClick();
        shadowOf(getMainLooper()).idle();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.lv500Plus).performClick();
        EditText amount = d.findViewById(R.id.etMpin);
        // An empty amount counts as zero, so +500 gives 500.
        amount.setText("");
        d.findViewById(R.id.lv500Plus).performClick();
        assertEquals("500", amount.getText().toString());
        // An amount already above the ceiling, and beyond the int range, is left unchanged by
        // +500.
        amount.setText("99999999999");
        d.findViewById(R.id.lv500Plus).performClick();
        assertEquals("99999999999", amount.getText().toString());
        // Cancel drops the dialog's changes, and the screen keeps 23500.
        d.findViewById(R.id.btnCancel).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals("23500", text(a, R.id.etAmounts));
    }

    @Test
    public void chosenBankComesFromTheListOfItsType() throws Exception {
        chooseBank(open("mbanks"), 3, "VALLEY", "Kathmandu Valley Bank");
    }

    @Test
    public void proceedAsksMpinAndOpensPaymentPage() throws Exception {
        // Shared prefix of the expected address: remarks are URL-encoded, and each case appends
        // its own bank code.
        String url = NetworkUtil.BASE_URL + "api/load_from_bank/payment?amount=5000&remarks=my%20rent&accountNo=00101000123456&bankCode=";
        ChargeActivity a = open("mbanks");
        chooseBank(a, 3, "valley", "Kathmandu Valley Bank");
        fill(a, "5000", "my rent");
        Intent page = pay(a, MPIN);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // mbanks adds payment_type=mobilecheckout after the bank code, while the sct and ebanking
        // addresses end at the code.
        assertEquals(url + "KVBL&payment_type=mobilecheckout", page(page));
        // The access token goes in the browser's extra headers as a Bearer Authorization value,
        // not in the address.
        assertEquals("Bearer 3f1c9a7e-5b2d-4e8a-9c61-microbanking-test", page.getBundleExtra(Browser.EXTRA_HEADERS).getString("Authorization"));
        // The charge screen finishes once it has handed off to the browser.
        assertTrue(a.isFinishing());

        a = open("sct");
        fill(a, "5000", "my rent");
        // sct uses the fixed bank code SCT.
        assertEquals(url + "SCT", page(pay(a, MPIN)));

        // Hardware, one enrolled fingerprint and the enabled preference are all set so that pay(a,
        // null) takes the fingerprint path.
        finger().setIsHardwareDetected(true);
        finger().setDefaultFingerprints(1);
        RuntimeEnvironment.getApplication().getSharedPreferences("tmk_preferences", 0).edit().putBoolean("finger_print_payment_enabled", true).commit();
        a = open("ebanking");
        chooseBank(a, 2, "makalu", "Makalu Bank");
        fill(a, "5000", "my rent");
        assertEquals(url + "MKBL", page(pay(a, null)));
    }

    @Test
    public void proceedChecksBankAmountAndRemarks() throws Exception {
        ChargeActivity a = open("mbanks");
        // Each row holds bank text, amount, remarks and the expected snackbar. The rows show the
        // checks run bank first, then amount presence, the 1000 minimum, the 25000 maximum and
        // remarks. Any non-empty bank text, such as B, passes the bank check.
        String[][] cases = {{"", "1000", "x", "Please choose bank"}, {"B", "", "x", "Amount is Required"},
                {"B", "999", "x", "Minimum amount required is 1000"}, {"B", "25001", "x", "Maximum  amount required is 25000"},
                {"B", "25000", "", "Remarks is Required"}};
        for (String[] c : cases) {
            ((EditText) a.findViewById(R.id.etbankname)).setText(c[0]);
            fill(a, c[1], c[2]);
            click(a, "Proceed");
            assertEquals(c[3], snack(a));
            // No failing case starts the authentication screen.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        // Typing an out-of-range amount first triggers the charge lookup, whose error prints the
        // amount as a double, 9.9999999999E10; Proceed then still reports the 25000 maximum.
        fill(a, "99999999999", "x");
        assertEquals("No service charge defined for amount 9.9999999999E10", snack(a));
        click(a, "Proceed");
        assertEquals("Maximum  amount required is 25000", snack(a));
    }

    @Test
    public void wrongMpinOpensNothing() throws Exception {
        ChargeActivity a = open("sct");
        fill(a, "2000", "rent");
        assertNull(pay(a, "9999"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        ChargeActivity a = open("mbanks");
        fill(a, "300000", "");
        // The server's message shows the amount as a double, here 300000.0.
        assertEquals("No service charge defined for amount 300000.0", snack(a));
        BankListActivity b = Robolectric.buildActivity(BankListActivity.class, new Intent().putExtra("type", "wallet")).setup().get();
        // The wallet type has no banks, and the server's message is shown unchanged.
        assertEquals("No bank available for wallet", snack(b));
    }

    @Test
    public void expiredOrMissingTokenLocksTheScreen() throws Exception {
        daoSession.getTokenResponseDao().deleteAll();
        // An expired token here and no token at all below both lock the screen.
        daoSession.getTokenResponseDao().insert(new TokenResponse(null, "expired", "Bearer"));
        locks(Robolectric.buildActivity(BankListActivity.class, new Intent().putExtra("type", "mbanks")).setup().get());
        // no token stored at all, as after logout
        daoSession.getTokenResponseDao().deleteAll();
        locks(Robolectric.buildActivity(BankListActivity.class, new Intent().putExtra("type", "mbanks")).setup().get());
        locks(Robolectric.buildActivity(ChargeActivity.class, new Intent().putExtra("type", "mbanks")).setup().get());
    }

    /**
     * Waits for the Session Expired dialog, checks the screen stays open while it shows, then
     * checks that dismissing it closes the screen.
     */
    private static void locks(Activity screen) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Session Expired", d.getTitleView().getText().toString());
        assertFalse(screen.isFinishing());
        d.dismiss();
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
