package com.hp.asi.migrationtool.utils.impl;

/**
 * The details of a P2000 entry of aa_credentials.txt that are needed to check the array over SSH, and the
 * reason why the entry was removed, if it was.
 */
public class P2000Details {
    private int aaCredentialsRowId;
    private String displayName;
    private String encPassword;
    private String ipAddress;
    private String srNumber;
    private String username;
    private String reason;

    public int getAaCredentialsRowId() {
        return aaCredentialsRowId;
    }

    public void setAaCredentialsRowId(int aaCredentialsRowId) {
        this.aaCredentialsRowId = aaCredentialsRowId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return the password, encrypted with {@link com.hp.asi.core.util.Encryptor}
     */
    public String getEncPassword() {
        return encPassword;
    }

    public void setEncPassword(String encPassword) {
        this.encPassword = encPassword;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setSrNumber(String srNumber) {
        this.srNumber = srNumber;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
