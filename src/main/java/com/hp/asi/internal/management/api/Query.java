package com.hp.asi.internal.management.api;

/**
 * A query parameter of a request for resources: the name of a {@link QueryMatcher} and the value it must match.
 */
public class Query {
    private final String name;
    private final String value;

    public Query(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
