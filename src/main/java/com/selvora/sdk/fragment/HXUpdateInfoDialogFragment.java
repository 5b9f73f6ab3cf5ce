/*
 * Inflates one layout and shows the phone section, the real-name section, or both, according to
 * the update_type argument. The get-code button sends action 201 with the phone. Submit checks
 * that the shown fields are filled, then sends 30003 with update_type and those fields.
 * notifyDataChanged handles only 201, 30005 and 30006: a failure is toasted, and each accepted
 * answer sets one of two flags, the dialog closing once both are set.
 */
package com.selvora.sdk.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.mobile.fragment.YJBaseDialogFragment;

/**
 * Wallet "update info" dialog: binds a phone (update_type 1), verifies the real name (2) or both
 * (0). Submits 30003; the results come back as 202 / 200, or 30005 and 30006 for both.
 */
public class HXUpdateInfoDialogFragment extends YJBaseDialogFragment implements View.OnClickListener {
    /**
     * Read from the arguments, defaulting to 0, which shows both sections.
     */
    private int updateType;
    private EditText etPhone, etCode, etRealName, etIdCard;
    private View btnGetCode, btnSubmit, closeView;
    /**
     * Set only by accepted results and kept for the dialog's lifetime.
     */
    private boolean phoneUpdated, realNameUpdated;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(loadLayout("hx_update_info_dialog"), container);
        setTitleText(view, loadString("hx_update_info_title"));
        updateType = getArguments("update_type", 0);
        // Type 2 hides the phone section and type 1 hides the real-name section. 0, or any other
        // value, shows both.
        view.findViewById(loadId("hx_update_phone_layout")).setVisibility(updateType == 2 ? View.GONE : View.VISIBLE);
        view.findViewById(loadId("hx_update_realname_layout")).setVisibility(updateType == 1 ? View.GONE : View.VISIBLE);
        etPhone = (EditText) view.findViewById(loadId("hx_et_update_phone"));
        etCode = (EditText) view.findViewById(loadId("hx_et_update_code"));
        etRealName = (EditText) view.findViewById(loadId("hx_et_update_realname"));
        etIdCard = (EditText) view.findViewById(loadId("hx_et_update_idcard"));
        btnGetCode = view.findViewById(loadId("hx_btn_update_get_code"));
        btnSubmit = view.findViewById(loadId("hx_btn_update_submit"));
        // The close view is obtained for BUTTON_NEGATIVE and handled in onClick, which dismisses.
        closeView = getCloseButton(view, DialogInterface.BUTTON_NEGATIVE);
        btnGetCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        closeView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            dismiss();
        } else if (v == btnGetCode) {
            String phone = etPhone.getText().toString().trim();
            // Only emptiness after trimming is checked; nothing is sent when the field is empty.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(getActivity(), "请输入手机号");
                return;
            }
            Bundle data = new Bundle();
            data.putString("ActionCode.Argument.phone", phone);
            sendAction(201, data);
        } else if (v == btnSubmit) {
            Bundle data = new Bundle();
            data.putInt("update_type", updateType);
            // The code is required whenever the phone section is shown, that is for any type other
            // than 2.
            if (updateType != 2) {
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.toastShow(getActivity(), "请输入验证码");
                    return;
                }
                data.putString("ActionCode.Argument.code", code);
            }
            if (updateType != 1) {
                String realName = etRealName.getText().toString().trim();
                String idCard = etIdCard.getText().toString().trim();
                // Both fields are required together whenever the real-name section is shown.
                if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
                    ToastUtils.toastShow(getActivity(), "请输入真实姓名和身份证号");
                    return;
                }
                data.putString("ActionCode.Argument.realName", realName);
                data.putString("ActionCode.Argument.idCard", idCard);
            }
            // Any empty field returns before this point, so a submission always carries every
            // field its type shows.
            sendAction(30003, data);
        }
    }

    /**
     * 201 arrives only when the code was refused; 30005 (phone) and 30006 (real name) arrive with
     * every answer when both are updated. 202 and 200 (one of them) are toasted and closed by their
     * own handler.
     */
    @Override
    public void notifyDataChanged(int actionId, Object data) {
        if (actionId != 201 && actionId != 30005 && actionId != 30006) {
            return;
        }
        BaseResultBean result = (BaseResultBean) data;
        // A null result or ret other than 1 shows the server's message, or a default text when
        // there is none, and leaves both flags unchanged.
        if (result == null || result.ret != 1) {
            ToastUtils.toastShow(getActivity(), result == null || TextUtils.isEmpty(result.msg) ? "提交失败，请重试" : result.msg);
            return;
        }
        // 30005 marks the phone done, and any other accepted id here marks the real name done.
        if (actionId == 30005) {
            phoneUpdated = true;
        } else {
            realNameUpdated = true;
        }
        // For type 0, an accepted 30005 followed by an accepted 30006 sets both flags, and only
        // then is the dialog toasted and dismissed.
        if (phoneUpdated && realNameUpdated) {
            ToastUtils.toastShow(getActivity(), "信息已更新");
            dismiss();
        }
    }
}
