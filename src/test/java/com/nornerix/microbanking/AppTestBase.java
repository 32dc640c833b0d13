package com.nornerix.microbanking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nornerix.microbanking.authPayment.PaymentAuthenticationActivity;

import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.TokenResponse;
import com.nornerix.microbanking.network.NetworkUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.function.BooleanSupplier;

import bankserver.BankServer;

/**
 * Starts the bank server stand-in where NetworkUtil.BASE_URL points and leaves the customer signed
 * in as sign-in does: a token row in the database and the mPIN in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String MPIN = "1234";
    protected BankServer server;
    protected DaoSession daoSession;

    @Before
    public void signIn() throws Exception {
        // The port comes from BASE_URL so the app's calls reach this server; a URL without an
        // explicit port gives -1.
        server = BankServer.start(URI.create(NetworkUtil.BASE_URL).getPort());
        daoSession = ((MoboScanApplication) RuntimeEnvironment.getApplication()).getDaoSession();
        // Type "Bearer" makes Utility.getToken build "Bearer <token>" for every call.
        daoSession.getTokenResponseDao().insert(new TokenResponse(null, "3f1c9a7e-5b2d-4e8a-9c61-microbanking-test", "Bearer"));
        // commit writes synchronously, so nothing is pending when the test starts. The file name
        // and key must match those the app's mPIN check reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("tmk_preferences", Context.MODE_PRIVATE)
                .edit().putString("mpin", MPIN).commit();
    }

    @After
    public void stopServer() {
        // Stopped after each test so the next one can bind the same port.
        server.stop();
    }

    /** Runs the main looper, where Retrofit delivers its answers, until done holds (10 s at most). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of 10 ms give the 10 s limit; the sleep lets the server thread answer
        // between idles.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a timeout fails here rather than later.
        assertTrue(done.getAsBoolean());
    }

    /** The text of the latest info dialog (Utility.showInfoDialog), or "" when the latest dialog is another. */
    protected static String info() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog ? ((MaterialDialog) d).getContentView().getText().toString() : "";
    }

    /** Types the mPIN into the PaymentAuthenticationActivity that the screen started and hands its answer back. */
    protected static void answerWithPin(Activity screen, String pin) {
        // Consumes the next request for a result; this is null, and throws, when the screen
        // started none.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // setup() runs the activity up to resume, which shows the mPIN dialog found next.
        PaymentAuthenticationActivity auth = Robolectric.buildActivity(PaymentAuthenticationActivity.class, request).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etPin)).setText(pin);
        d.findViewById(R.id.btnOk).performClick();
        // Robolectric does not route results between activities, so the answer is handed back by
        // hand.
        shadowOf(screen).receiveResult(request, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
    }
}
