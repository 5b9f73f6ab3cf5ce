/*
 * setupView wires the list and sends 217 with the phone. The reply arrives through
 * notifyDataChanged, which appends the accounts and rebuilds the adapter from the full list. Row
 * positions index accounts directly, because the name list is rebuilt from it in the same order.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.HistoryLoginResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the accounts bound to a phone (217). Picking one opens the set-password dialog for it
 * (106) and closes this list.
 */
public class YJBoundAccountListDialog extends YJBaseDialog implements View.OnClickListener {

    private String phone;
    private ListView lvAccounts;
    private TextView tvEmpty;
    private View btnBack;
    /**
     * Grows with each successful 217 reply and is never cleared.
     */
    private final List<AccountInfo> accounts = new ArrayList<>();

    public YJBoundAccountListDialog(Activity activity, String phone) {
        super(activity);
        this.phone = phone;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().bindAccountLayout());
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("yj_title_bound_account_text"));
        lvAccounts = (ListView) view.findViewById(loadId("yj_lv_bound_account"));
        tvEmpty = (TextView) view.findViewById(loadId("yj_tv_bound_account_empty"));
        // The empty view shows until a reply adds at least one account, including while the
        // request is still running.
        lvAccounts.setEmptyView(tvEmpty);
        lvAccounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Bundle data = new Bundle();
                // Example: with accounts [a, b], tapping row 1 sends b's name under the account
                // key.
                data.putString("ActionCode.Argument.account", accounts.get(position).getName());
                sendAction(106, data);
                close();
            }
        });
        btnBack = view.findViewById(getRightButtonId());
        btnBack.setOnClickListener(this);
        showLogo(!isHideLogo());
        applyDialogCompat();

        Bundle data = new Bundle();
        data.putString("ActionCode.Argument.phone", phone);
        // Sent last, after lvAccounts is set, since the reply writes to it.
        sendAction(217, data);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        HistoryLoginResultBean result = (HistoryLoginResultBean) data;
        // Any other action or an empty reply adds nothing, yet the adapter is still rebuilt from
        // what is already held.
        if (action == 217 && result != null && result.data != null) {
            accounts.addAll(result.data);
        }
        List<String> names = new ArrayList<>();
        for (AccountInfo info : accounts) {
            names.add(info.getName());
        }
        lvAccounts.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }
}
