/*
 * Receives incoming data as an untyped reader and reports failed packet sends.
 */
package com.milevan.message.connection;

public interface ConnectionListener {
    public void input(Object reader);

    public void onSendFailed(String packet, Exception e);
}
