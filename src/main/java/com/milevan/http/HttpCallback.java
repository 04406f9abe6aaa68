/*
 * Callback for HTTP results, with a busy flag that callers set and read around events.
 */
package com.milevan.http;

public interface HttpCallback {
    public boolean isBusy();
    public void setBusy(boolean busy);

    public void onEvent(HttpResult info);
}
