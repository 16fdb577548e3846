// Stand-in for the QQ SDK (not served): the listener that a share's result is passed on to.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
