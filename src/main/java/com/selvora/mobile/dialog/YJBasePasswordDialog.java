/*
 * Wraps a YJPasswordObserver so that subclasses work through protected helpers and three abstract
 * hooks. The observer receives the context and this dialog. Its initInputMap, updateView and
 * onTextEmpty callbacks are forwarded to the subclass, and the tip strings and edit-state checks
 * are read back from it.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvora.mobile.utils.YJPasswordObserver;

/**
 * Password-entry dialog base, the dialog twin of YJBasePasswordFragment. The observer is built in
 * the constructor, because setupView (and with it initInputMap) runs during onCreate.
 */
public abstract class YJBasePasswordDialog extends YJBaseDialog {

    private YJPasswordObserver passwordObserver;

    public YJBasePasswordDialog(@NonNull Context context) {
        super(context);
        // An anonymous subclass whose three overrides only forward to this dialog's abstract
        // methods, so subclasses never touch the observer directly.
        passwordObserver = new YJPasswordObserver(context, this) {
            @Override
            public void initInputMap() {
                YJBasePasswordDialog.this.initInputMap();
            }

            @Override
            public void updateView(EditText editText) {
                YJBasePasswordDialog.this.updateView(editText);
            }

            @Override
            public void onTextEmpty(EditText editText) {
                YJBasePasswordDialog.this.onTextEmpty(editText);
            }
        };
    }

    protected abstract void updateView(EditText editText);

    protected abstract void onTextEmpty(EditText editText);

    protected abstract void initInputMap();

    /**
     * Registers a field and its image with the observer. Every helper below needs the observer
     * that the constructor sets.
     */
    protected void addEditText(EditText text, ImageView image) {
        passwordObserver.addEditText(text, image);
    }

    protected boolean getEditState(EditText et) {
        return passwordObserver.getEditState(et);
    }

    protected void updateState(boolean enable, EditText editText) {
        passwordObserver.updateState(enable, editText);
    }

    /**
     * All tip texts come from the observer; getPasswordEmptyTips maps to its getEmptyPasswordTips.
     */
    protected String getPasswordShortNumericalTips() {
        return passwordObserver.getPasswordShortNumericalTips();
    }

    protected String getPasswordEmptyTips() {
        return passwordObserver.getEmptyPasswordTips();
    }

    protected String getEnterPasswordAgainTips() {
        return passwordObserver.getEnterPasswordAgainTips();
    }

    protected String getPasswordNotIdenticalTips() {
        return passwordObserver.getPasswordNotIdenticalTips();
    }
}
