/*
 * greenDAO entity holding one client string per SMS_TOKEN_DETAILS row. id stays null until an
 * insert, when SmsTokenDetailsDao copies the assigned rowid in; the two-argument constructor is
 * the one the DAO calls when reading rows.
 */
package com.nornerix.microbanking.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SmsTokenDetails {
    @Id
    private Long id;
    private String client;

    public SmsTokenDetails(Long id, String client) {
        this.id = id;
        this.client = client;
    }

    public SmsTokenDetails() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClient() {
        return this.client;
    }

    public void setClient(String client) {
        this.client = client;
    }
}
