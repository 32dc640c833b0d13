/*
 * Whole-string regular expressions for ten-digit mobile numbers: one general pattern and three
 * grouped by leading digits.
 */
package com.nornerix.microbanking.utilities;

public class Patterns {
    public static final String MOBILE = "^9[678]\\d{8}$";
    public static final String NCELL = "^98[012]\\d{7}$";
    public static final String ntcprepaid = "^(984|986|974|976)\\d{7}$";
    public static final String ntcpostpaid = "^(985|975)\\d{7}$";
}
