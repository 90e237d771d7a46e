/*
 * Callback receiving an integer result code and a message string.
 */
package app.data.repository;

public interface ResultListener {
    void onResult(int resCode, String resMsg);
}
