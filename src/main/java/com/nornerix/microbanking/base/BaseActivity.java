package com.nornerix.microbanking.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    private boolean gettingResult;

    public void setGettingResult(boolean gettingResult) {
        this.gettingResult = gettingResult;
    }

    /**
     * Sign-in lives outside this code, so the lock screen closes the app's screens and leaves the
     * user to sign in again.
     */
    public void showLockScreen(String from) {
        // This finishes this activity and those below it in the task; from is not read.
        finishAffinity();
    }
}
