// Stand-in for the AllenVersionChecker update library (not served): the listener that reads the version reply.
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {
    /** The reply's body; the UIData to show, or null for no update. */
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
