package cn.m4399.support.http;

import org.json.JSONObject;

/**
 * Takes a JSON response apart; made by JsonRequest through its no-argument constructor.
 */
public interface ResponseHandler {

    /**
     * Whether the response, with its HTTP status code, holds what onResponse reads.
     */
    boolean isValid(int code, JSONObject payload);

    void onResponse(JSONObject payload);
}
