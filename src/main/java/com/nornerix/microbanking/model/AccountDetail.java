/*
 * greenDAO entity for a bank account: a Long primary key, the account number, a main code, and an
 * AccountMode stored as a text column through the nested converter. DematPaymentActivity reads the
 * mode to leave loan accounts out of its list. The converter maps a null mode to a null column and
 * back, and any other mode to the enum constant's name.
 */
package com.nornerix.microbanking.model;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

@Entity
public class AccountDetail {
    /**
     * A Long so the id can be null. On insert, a null id leaves SQLite to choose the key.
     */
    @Id
    private Long id;
    private String accountNumber;
    private String mainCode;
    @Convert(converter = AccountModeConverter.class, columnType = String.class)
    private AccountMode accountMode;

    public AccountDetail(Long id, String accountNumber, String mainCode, AccountMode accountMode) {
        this.id = id;
        this.accountNumber = accountNumber;
        this.mainCode = mainCode;
        this.accountMode = accountMode;
    }

    public AccountDetail() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getMainCode() {
        return this.mainCode;
    }

    public void setMainCode(String mainCode) {
        this.mainCode = mainCode;
    }

    public AccountMode getAccountMode() {
        return this.accountMode;
    }

    public void setAccountMode(AccountMode accountMode) {
        this.accountMode = accountMode;
    }

    /** Stores an AccountMode as its name. */
    public static class AccountModeConverter implements PropertyConverter<AccountMode, String> {
        @Override
        public AccountMode convertToEntityProperty(String databaseValue) {
            // Example: the text "LOAN" reads back as AccountMode.LOAN. Text that is not a constant
            // name makes valueOf throw IllegalArgumentException.
            return databaseValue == null ? null : AccountMode.valueOf(databaseValue);
        }

        @Override
        public String convertToDatabaseValue(AccountMode entityProperty) {
            // Stores the constant's name, so renaming an enum constant stops earlier rows from
            // reading back.
            return entityProperty == null ? null : entityProperty.name();
        }
    }
}
