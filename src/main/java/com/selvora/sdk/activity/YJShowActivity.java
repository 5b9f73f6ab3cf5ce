/*
 * Activity built on SchemeActivity that shows a wallet web page. It reads the game, user, server
 * and role values from the intent extras, appends them with a fixed version to the page's query in
 * parseUrl, and exposes WalletJsInterface to the page as AndroidWalletJS. The page's back()
 * function decides whether the back key closes the activity. Returning from the cash-out page asks
 * the page to reload reward info, and finishing always reports RESULT_OK.
 */
package com.selvora.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.selvora.common.CommonUtils;
import com.selvora.common.Log;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.web.activity.SchemeActivity;

import java.util.Map;

public class YJShowActivity extends SchemeActivity {
    private static final String JS_NAME = "AndroidWalletJS";
    private static final String VERSION = "1.1.0";
    private static final int CASH_OUT_PAGE = 1002;  // 提现页标记

    private int gameId;     // 游戏Id
    private LoginResultBean user;
    private String serverId; // 服务器Id

    private String roleId;


    @Override
    protected void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            gameId = extras.getInt("game_id");
            // The user bean is stored under the key "user_name" as a serializable object.
            user = (LoginResultBean) extras.getSerializable("user_name");
            serverId = extras.getString("server_id", "");
            roleId = extras.getString("roleId", "");
        }

        // Added after super.onCreated, which is where the base class provides webView.
        webView.addJavascriptInterface(new WalletJsInterface(), JS_NAME);
    }

    @Override
    protected String parseUrl() {
        String src = super.parseUrl();

        // The map starts from the existing query, so each put below replaces any same-named key.
        Map<String, Object> params = Utils.getParamsMapByUrl(getQuery());

        params.put("version", VERSION);

        // With no extras, gameId stays 0 and game_id is left out.
        if (gameId > 0) {
            params.put("game_id", gameId);
        }

        if (user != null) {
            // 游戏用户名称
            params.put("uname", user.getUname());
        }
        if (!TextUtils.isEmpty(roleId)) {
            params.put("role_id", roleId);
        }

        if (!TextUtils.isEmpty(serverId)) {
            // 游戏的服id
            params.put("server_id", serverId);
        }

        Log.e("parseUrl is YJShowActivity : "+src);

        return buildUrlWithParams(src, params );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled; repeats return true and are otherwise ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 返回键先交给网页 JS 处理
            evaluateJs("back()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // A result that is empty, "1" or "null" closes the activity. Any other value,
                    // such as "0", leaves the page to handle back itself.
                    if (TextUtils.isEmpty(value) || value.equals("1") || value.equals("null")) {
                        close();
                    }
                    Log.i(" back:" + value);

                }
            });
        } else {
            return super.onKeyDown(keyCode, event);
        }

        // Consuming the key stops the default back handling from finishing the activity before the
        // script answers.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 提现页更新身份信息
        if (requestCode == CASH_OUT_PAGE){
            loadJs("reqUserRewardInfo()");
        }
    }

    @Override
    public void finish() {
        // Set on every finish, whatever path led to closing.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Each method forwards a fixed action code to sendAction. When the method takes an argument, a
     * Bundle carries it.
     */
    class WalletJsInterface {
        @JavascriptInterface
        public void realnameAuth() {
            sendAction(30001, null);
        }

        @JavascriptInterface
        public void updateWalletStatus(boolean open) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("wallet_status", open);
            sendAction(30002, bundle);
        }

        @JavascriptInterface
        public void updateInfo(int type) {
            Bundle bundle = new Bundle();
            bundle.putInt("update_type", type);
            sendAction(30004, bundle);
        }

        @JavascriptInterface
        public void copyString(String type, String content) {
            // Copies the content labelled with type, then shows the toast "复制成功".
            CommonUtils.copy2Clipboard(YJShowActivity.this, type,content);
            ToastUtils.toastShow(YJShowActivity.this,"复制成功");
        }
    }

}
