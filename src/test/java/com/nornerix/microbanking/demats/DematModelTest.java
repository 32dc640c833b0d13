package com.nornerix.microbanking.demats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.nornerix.microbanking.AppTestBase;
import com.nornerix.microbanking.demats.adapter.DematRatesPackageSpinnerAdapter;
import com.nornerix.microbanking.demats.mvp.DematModel;
import com.nornerix.microbanking.demats.pojo.dematDetails.DematDetails;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.model.TokenResponse;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DematModelTest extends AppTestBase {
    private static final String SAVING = "00101000123456";
    private final List<Object> got = new ArrayList<>();
    private final ServiceDetail demat = new Gson().fromJson("{uniqueIdentifier:cdsc_demat}", ServiceDetail.class);
    private DematModel model;

    private final DematModel.DematDetailCallback details = new DematModel.DematDetailCallback() {
        @Override
        public void onAccessTokenExpired(boolean isExpired) {
            got.add("expired " + isExpired);
        }

        @Override
        public void onPackagesReceived(DematDetails details) {
            got.add(details);
        }

        @Override
        public void onPackagesFailed(String message) {
            got.add(message);
        }
    };

    private final DematModel.DematPayCallback pay = new DematModel.DematPayCallback() {
        @Override
        public void onDataPaySuccess(String message) {
            got.add("paid " + message);
        }

        @Override
        public void onDataPayFailed(String msg) {
            got.add("refused " + msg);
        }

        @Override
        public void onAccessTokenExpired(boolean isExpired) {
            got.add("expired " + isExpired);
        }
    };

    @Before
    public void makeModel() {
        Context app = RuntimeEnvironment.getApplication();
        model = new DematModel(daoSession, new TmkSharedPreferences(app), app);
    }

    private Object next() throws InterruptedException {
        waitFor(() -> !got.isEmpty());
        return got.remove(0);
    }

    private void pay(String account, String amount, String mPin) {
        model.payDemat(demat, new AccountDetail(null, account, null, null), amount, mPin, new HashMap<>(), pay);
    }

    @Test
    public void detailsBringRatesAndHashToSpinner() throws Exception {
        model.getDematDetail("cdsc_demat", details);
        DematDetails received = (DematDetails) next();
        Spinner spinner = new Spinner(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        DematRatesPackageSpinnerAdapter adapter = new DematRatesPackageSpinnerAdapter(received.getDematRates(), spinner.getContext());
        spinner.setAdapter(adapter);
        List<CharSequence> types = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            types.add(((TextView) adapter.getView(i, null, spinner)).getText());
        }
        assertEquals(List.of("Annual Renewal", "Account Opening", "Meroshare Renewal"), types);
        assertEquals("cdsc_demat", received.getHashResponse().get("service_identifier"));
        model.getDematDetail1("cdsc_demat", "1301000012345678", details);
        Map<String, String> hash = ((DematDetails) next()).getHashResponse();
        assertEquals("1301000012345678", hash.get("demat_account_number"));
        assertEquals(3, hash.size());
    }

    @Test
    public void payDebitsTheAccount() throws Exception {
        pay(SAVING, "100", MPIN);
        assertEquals("paid Demat payment of Rs. 100 successful", next());
        assertEquals(24900.0, server.balance(SAVING), 0);
    }

    @Test
    public void failuresReachTheirCallbacks() throws Exception {
        model.getDematDetail("no_such_demat", details);
        assertEquals("Unknown service no_such_demat", next());
        pay(SAVING, "100", "9999");
        assertEquals("refused Invalid mPIN", next());
        pay("00103000777888", "1000", MPIN);
        assertEquals("refused Insufficient balance", next());
        assertEquals(25000.0, server.balance(SAVING), 0);
        daoSession.getTokenResponseDao().deleteAll();
        daoSession.getTokenResponseDao().insert(new TokenResponse(null, "expired-token", "Bearer"));
        model.getDematDetail1("cdsc_demat", "1301000012345678", details);
        assertEquals("expired true", next());
        pay(SAVING, "100", MPIN);
        assertEquals("expired true", next());
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        model.getDematDetail("cdsc_demat", details);
        pay(SAVING, "100", MPIN);
        assertEquals(List.of("Please check you internet and try again.", "refused Please check you internet and try again."), got);
    }
}
