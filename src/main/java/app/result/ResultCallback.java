/*
 * Callback interface that receives a result code with data, and a separate finish notification.
 */
package app.result;

public interface ResultCallback {
    void onFinish();

    void onResult(int code, Object data);
}
