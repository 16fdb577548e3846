package com.other.chinalao.dialog;

import android.app.Dialog;
import android.content.Context;

import com.other.chinalao.view.LoadingLayout;

/**
 * A dialog showing the animated LoadingLayout while a page or list loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new LoadingLayout(context));
    }
}
