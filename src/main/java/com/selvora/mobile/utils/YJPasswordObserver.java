/*
 * Tracks whether each registered password field is valid and shows a tick or error icon beside it.
 * addEditText pairs each EditText with its tip ImageView and attaches a text watcher and a shared
 * focus listener. Text changes go to onTextEmpty or updateView, which subclasses implement.
 * updateState stores a field's state and sets its icon, and getInputState combines all stored
 * states. The remaining getters return tip texts from the resource store.
 */
package com.selvora.mobile.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvora.game.sdk.base.IResourceStore;

import java.util.HashMap;
import java.util.Map;

public abstract class YJPasswordObserver {
    private Context mContext;
    /**
     * Keyed by the tip view, not the field, so fields that share one tip view also share one
     * state.
     */
    private Map<ImageView, Boolean> stateMap;
    /**
     * Both maps stay null until the first addEditText call, which creates them together.
     */
    private Map<EditText, ImageView> inputMap;

    private IResourceStore resource;

    /**
     * Losing focus with non-empty text re-runs updateView; gaining focus does nothing. v is cast
     * to EditText, so attach this only to EditTexts.
     */
    public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            if (hasFocus){
            }else{
                if(!TextUtils.isEmpty(editText.getText())) {
                    updateView(editText);
                }
            }
        }
    };

    public YJPasswordObserver(@NonNull Context context, @NonNull IResourceStore resourceStore){
        this.mContext = context;
        resource = resourceStore;
    }

    public abstract void onTextEmpty(EditText editText);
    public abstract void updateView(EditText editText);
    public abstract void initInputMap();

    public ImageView getCurrentTipView(EditText editText) {
        return inputMap == null || inputMap.isEmpty() ? null : inputMap.get(editText);
    }

    /**
     * A new field starts as valid (true). Adding the same EditText again replaces its map entry
     * but attaches a second watcher, so its callbacks then run twice per edit.
     */
    public void addEditText(EditText editText, ImageView tipView) {
        if (inputMap == null) {
            inputMap = new HashMap<>();
            stateMap = new HashMap<>();
        }
        inputMap.put(editText, tipView);
        stateMap.put(tipView, true);
        editText.addTextChangedListener(new EditTextWatcher(editText, this));
        editText.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * Returns false for a field that was never added or has no tip view.
     */
    public boolean getEditState(EditText et) {
        boolean state = false;
        if (inputMap == null || stateMap == null) {

        } else {
            ImageView tipView = inputMap.get(et);
            if(tipView!=null)
                state = stateMap.get(tipView);
        }
        return state;
    }

    /**
     * Returns the field's tip view, or null if the field is not registered; the state is stored
     * only when a tip view exists.
     */
    public ImageView setEditState(EditText et,boolean state) {

        ImageView tips = null;
        if (inputMap == null || stateMap == null) {
        } else {
            tips = inputMap.get(et);
            if (tips != null)
                stateMap.put(tips, state);
        }
        return tips;
    }

    private void onTextChanged(EditText et) {
        updateView(et);
    }

    /**
     * The state is stored even when the text is empty, but then the icon is hidden. Otherwise the
     * icon is shown with the tick or error image.
     */
    public void updateState(boolean state, EditText et) {
        //将当前的状态设置到Map中
        ImageView currentTipView = setEditState(et,state);
        if (currentTipView != null) {
            currentTipView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(et.getText())) {
                currentTipView.setVisibility(View.GONE);
            } else {
                //设置当前的图片
                setTips(state,currentTipView);
            }
        }

    }

    /**
     * Decodes a fresh bitmap from the resource on every call.
     */
    private void setTips(boolean state,ImageView tipView){
        if(state){
            tipView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),resource.loadDrawable("yj_icon_tip_true")));
        }else{
            tipView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),resource.loadDrawable("yj_icon_tip_error")));
        }
    }

    /**
     * Returns true when no fields are registered. Otherwise it stops at the first false field, so
     * a single invalid field gives false whatever the HashMap's order.
     */
    public boolean getInputState() {
        boolean state = true;
        if (inputMap == null || inputMap.isEmpty()) {
            return state;
        }
        for (EditText et : inputMap.keySet()) {
            state = getEditState(et);
            if (!state)
                break;
        }
        return state;
    }

    public String getPasswordShortNumericalTips() {
        // Fills the resource's format placeholders with 6 and 16, in that order.
        return String.format(resource.getString("yj_password_must_be_text"),6,16);
    }

    public String getEmptyPasswordTips(){
        return resource.getString("hx_empty_pwd_tip_text");
    }

    public String getEnterPasswordAgainTips(){
        return resource.getString("yj_enter_password_again_text");
    }

    public String getPasswordNotIdenticalTips(){
        return resource.getString("yj_password_not_identical");
    }

    private class EditTextWatcher implements TextWatcher {
        private EditText editText;
        private YJPasswordObserver passwordObserver;

        public EditTextWatcher(EditText editText, YJPasswordObserver passwordObserver) {
            this.editText = editText;
            this.passwordObserver = passwordObserver;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit; cleared text goes to onTextEmpty, and any other text goes
            // through the outer onTextChanged to updateView.
            if (TextUtils.isEmpty(s)) {
                passwordObserver.onTextEmpty(editText);
            } else {
                passwordObserver.onTextChanged(editText);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
