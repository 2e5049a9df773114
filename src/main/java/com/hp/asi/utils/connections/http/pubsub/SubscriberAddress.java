package com.hp.asi.utils.connections.http.pubsub;

import java.util.Map;

/**
 * Where and how a subscriber wants its events sent: the URL, the HTTP method and the headers.
 */
public class SubscriberAddress {
    private final String url;
    private final String httpMethod;
    private final Map<String, String> headers;

    /**
     * @param url the URL to send the events to
     * @param httpMethod the name of the HTTP method to send them with, e.g. POST
     * @param headers the headers to send with each event
     */
    public SubscriberAddress(String url, String httpMethod, Map<String, String> headers) {
        this.url = url;
        this.httpMethod = httpMethod;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
