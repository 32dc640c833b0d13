package com.nornerix.microbanking.utilities;

public class Constant {
    public static final String CLIENT_ID = "microbanking-android";
    // Builds for a bank that signs in by SMS take the client from the stored SMS token instead.
    public static final boolean IS_GOODWILL = false;
    /**
     * AppTestBase stores the mPIN under the literal "mpin"; keep the two in step.
     */
    public static final String MPIN = "mpin";
    public static final String isAuthenticated = "isAuthenticated";
}
