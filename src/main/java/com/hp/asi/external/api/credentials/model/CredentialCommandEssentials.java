/*
 * Holds the editable fields of one credential as a mutable bean that CredentialCommand extends
 * with the resource the credential belongs to: certificate, display name, fingerprint, host name,
 * password and user name. Every field is a string stored as given, with no check, trimming or
 * encoding, and stays null until set.
 */
package com.hp.asi.external.api.credentials.model;

/**
 * The fields of a credential that the credential store lets a client change.
 */
public class CredentialCommandEssentials {
    private String certificate;
    private String displayname;
    private String fingerprint;
    private String hostname;
    /**
     * The password is stored and returned as the plain string given; nothing here masks or encodes
     * it.
     */
    private String password;
    private String username;

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
