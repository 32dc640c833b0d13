package com.nornerix.microbanking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.TokenResponse;
import com.nornerix.microbanking.network.NetworkUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        server = BankServer.start(URI.create(NetworkUtil.BASE_URL).getPort());
        daoSession = ((MoboScanApplication) RuntimeEnvironment.getApplication()).getDaoSession();
        daoSession.getTokenResponseDao().insert(new TokenResponse(null, "3f1c9a7e-5b2d-4e8a-9c61-microbanking-test", "Bearer"));
        RuntimeEnvironment.getApplication().getSharedPreferences("tmk_preferences", Context.MODE_PRIVATE)
                .edit().putString("mpin", MPIN).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where Retrofit delivers its answers, until done holds (10 s at most). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
