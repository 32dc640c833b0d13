package com.nornerix.microbanking.model.service_info;

/**
 * Gson body of GET api/service_info. html is null when the reply lacks it.
 */
public class ServiceInfoResponse {
    private String html;

    public String getHtml() {
        return html;
    }
}
