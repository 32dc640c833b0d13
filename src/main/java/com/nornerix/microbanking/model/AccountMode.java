/*
 * Three kinds of account whose mode AccountDetailDao stores as text through a converter.
 */
package com.nornerix.microbanking.model;

public enum AccountMode {
    SAVING, CURRENT, LOAN
}
