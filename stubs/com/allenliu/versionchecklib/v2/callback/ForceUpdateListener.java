// Stand-in for the AllenVersionChecker update library (not served): set for an update that can't be put off.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
