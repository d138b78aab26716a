package cn.m4399.support;

/**
 * The outcome of an operation: a code, success, a message for the user and the data.
 */
public class Result<T> {
    public static final int CODE_SUCCESS = 0;

    private final int code;
    private final boolean success;
    private final String message;
    private final T data;

    public Result(int code, boolean success, String message, T data) {
        this.code = code;
        this.success = success;
        this.message = message;
        this.data = data;
    }

    /**
     * The message given as a string resource id.
     */
    public Result(int code, boolean success, int messageId, T data) {
        this(code, success, ResourceFinder.getString(messageId), data);
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
