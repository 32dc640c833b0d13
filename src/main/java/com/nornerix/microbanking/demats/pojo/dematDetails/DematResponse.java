/*
 * Wrapper that holds a DematDetails under the details field.
 */
package com.nornerix.microbanking.demats.pojo.dematDetails;

public class DematResponse {
    private DematDetails details;

    public DematDetails getDetails() {
        return details;
    }
}
