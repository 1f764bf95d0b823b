/* Stand-in for the publisher's SDK (not to be had here): only what this project calls. */
package com.union.sdk.common.interfaces;

import com.union.sdk.bean.None;
import com.union.sdk.bean.UnionUser;

/** Account events that the SDK's pages fire. */
public interface UnionListener {
    void logoutEvent();

    void cancellationAccountEvent(None none);

    void switchAccountEvent(UnionUser user);

    void bindAccountEvent(UnionUser user);
}
