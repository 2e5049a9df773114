package com.hp.asi.external.api.common.ws;

/**
 * The part that every web service result shares: whether the call failed, and why.
 *
 * @category Data Transfer Object
 */
public class BaseWSResult {

    private boolean error;
    private String errorMessage;

    public boolean getError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
