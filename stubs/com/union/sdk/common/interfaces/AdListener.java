/* Stand-in for the publisher's SDK (not to be had here): only what this project calls. */
package com.union.sdk.common.interfaces;

public interface AdListener {
    void onAdPlayStart();

    void onAdPlayEnd();

    void onAdPlayClose();

    void onAdPlayClicked();

    void onAdPlayFailed(String message);

    void onAdPlayReward(String message);
}
