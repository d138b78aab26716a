/*
 * Runs a GET through Volley and turns the answer into a Result for the callback.
 * parseNetworkResponse, on Volley's network thread, keeps the status code and parses the body as
 * JSON. deliverResponse then makes a fresh handler of the given type, which checks and reads the
 * payload. Network errors and parse errors both reach the error listener.
 */
package cn.m4399.support.http;

import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;
import cn.m4399.support.SdkContext;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A GET whose JSON body a new T takes apart; the callback gets that T in a successful Result, or
 * a failed one with the body's code and message, or the HTTP status for a network error.
 */
public class JsonRequest<T extends ResponseHandler> extends Request<JSONObject> {
    public static final int CODE_NETWORK_ERROR = -1;

    private final Class<T> handlerType;
    private final ResultCallback<T> callback;
    private int statusCode;

    public JsonRequest(String url, Class<T> handlerType, final ResultCallback<T> callback) {
        super(Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No network response, as for a timeout or a parse error, gives code -1; otherwise
                // the HTTP status is used, so 500 gives "Request failed: 500".
                int status = error.networkResponse == null ? CODE_NETWORK_ERROR : error.networkResponse.statusCode;
                callback.onResult(new Result<T>(status, false, "Request failed: " + status, null));
            }
        });
        this.handlerType = handlerType;
        this.callback = callback;
        // Each request goes to the server rather than to Volley's cache.
        setShouldCache(false);
    }

    public JsonRequest<T> enqueue() {
        SdkContext.getRequestQueue().add(this);
        return this;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Kept for deliverResponse, which passes it to isValid.
            statusCode = response.statusCode;
            String body = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, StandardCharsets.UTF_8.name()));
            return Response.success(new JSONObject(body), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject payload) {
        T handler;
        try {
            // A new handler for each response, so no state carries over between requests; the type
            // needs a no-argument constructor.
            handler = handlerType.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (handler.isValid(statusCode, payload)) {
            handler.onResponse(payload);
            callback.onResult(new Result<>(Result.CODE_SUCCESS, true, payload.optString("message"), handler));
        } else {
            // A rejected payload reports the body's code and message, which are 0 and an empty
            // string when absent.
            callback.onResult(new Result<T>(payload.optInt("code"), false, payload.optString("message"), null));
        }
    }
}
