// Stand-in for the Facebook SDK's GraphResponse: the JSON text the stand-in Graph API answered.
package com.facebook;

public class GraphResponse {
    private final String rawResponse;

    GraphResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    @Override
    public String toString() {
        return rawResponse;
    }
}
