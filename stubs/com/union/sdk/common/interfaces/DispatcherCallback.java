/* Stand-in for the publisher's SDK (not to be had here): only what this project calls. */
package com.union.sdk.common.interfaces;

public interface DispatcherCallback<T> {
    void onSuccess(String message, T data);

    void onFailure(int errCode, String message);

    void onError(Exception e);
}
