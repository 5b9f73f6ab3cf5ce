/*
 * Checks the rules under YJAPI's jobs one by one: SDKRequestCallback's parsing of login-type,
 * pay-type and order replies, the sign each endpoint sends, the real-name gate on login, and how
 * plug-ins load from the SDK config. Reply tests build a parser with replyParser and feed it reply
 * strings or beans directly, with a Listener in the presenter's place. The other tests go through
 * startGame, init and login against StubServer and read the recorded requests. Config tests swap
 * SDKManager's sdkConfig by reflection before plug-ins are built.
 */
package com.selvora.game.sdk;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.kwai.monitor.log.TurboAgent;
import com.pelrovio.stubs.server.StubServer;
import com.pelrovio.testing.Screen;
import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.ActionListenerSet;
import com.selvora.game.sdk.base.IApm;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.OrderIdResultBean;
import com.selvora.game.sdk.plugin.IPluginEvent;
import com.selvora.game.sdk.plugin.PluginEventHandler;
import com.selvora.sdk.KuaishouPay;
import com.selvora.sdk.KuaishouUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.selvora.game.sdk.YJTestSupport.APP_KEY;
import com.pelrovio.testing.GameActivity;
import com.pelrovio.testing.GameCallback;
import static com.selvora.game.sdk.YJTestSupport.SDK_KEY;
import static com.selvora.game.sdk.YJTestSupport.awaitLoggedIn;
import static com.selvora.game.sdk.YJTestSupport.init;
import static com.selvora.game.sdk.YJTestSupport.awaitRequest;
import static com.selvora.game.sdk.YJTestSupport.md5;
import static com.selvora.game.sdk.YJTestSupport.settle;
import static com.selvora.game.sdk.YJTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: reply parsing, request signing, the real-name gate, plug-in loading. */
@RunWith(RobolectricTestRunner.class)
public class YJRulesTest {

    /** Answers the callback's listener role as the presenter does, loading the plug-ins. */
    private static class Listener implements SDKRequestCallback.OnResponseListener {
        /**
         * Kept only so onGameActivated can build the plug-in handler for it.
         */
        final SDKPresentImpl presenter;
        /**
         * Null until a pay-type reply arrives, then true or false as the parser judged it.
         */
        Boolean payTypeOk;

        Listener(SDKPresentImpl presenter) {
            this.presenter = presenter;
        }

        @Override
        public PluginEventHandler onGameActivated() {
            return PluginEventHandler.create(presenter);
        }

        @Override
        public void onLoginTypeResponse(int loginType) {
        }

        @Override
        public void onTokenResponse(YJToken token) {
        }

        @Override
        public void onPayTypeResponse(boolean res, YJPayParams currentPayParams) {
            payTypeOk = res;
        }

        @Override
        public void onCreateOrderResponse(String orderId) {
        }
    }

    /**
     * Wires a new presenter, parser and Listener together. The one-element array returns the
     * Listener alongside the parser, and the GameCallback receives what the parser reports to the
     * game.
     */
    private static SDKRequestCallback replyParser(GameCallback game, Listener[] listener) {
        SDKPresentImpl presenter = new SDKPresentImpl();
        SDKRequestCallback callback = new SDKRequestCallback(presenter);
        listener[0] = new Listener(presenter);
        callback.setOnResponseListener(listener[0]);
        callback.setSDKCallback(game);
        return callback;
    }

    /** The login-type reply is a bare number: 1 default, 2 or H5 mode the H5 type, other numbers third-party; anything else fails init. */
    @Test
    public void loginTypeReply() {
        startGame(null, null);
        Listener[] listener = new Listener[1];
        GameCallback game = new GameCallback();
        SDKRequestCallback callback = replyParser(game, listener);

        // An empty reply and the word "login" both give init -6. init is cleared between them, so
        // the second reply must report on its own.
        callback.onRequestFinished("getLoginType", "");
        assertEquals(Integer.valueOf(-6), game.init);
        game.init = null;
        callback.onRequestFinished("getLoginType", "login");
        assertEquals(Integer.valueOf(-6), game.init);
        // A reply that is not a number also marks the login type unknown.
        assertTrue(callback.isUnknownLoginType());

        game.init = null;
        // Trace: "1" gives init 0 and the default type, and "7" gives the third-party type. After
        // useH5SDK(true), the same "1" gives the H5 type.
        callback.onRequestFinished("getLoginType", "1");
        assertEquals(Integer.valueOf(0), game.init);
        assertEquals(YJConstants.LOGIN_TYPE_DEFAULT, callback.getLoginType());
        callback.onRequestFinished("getLoginType", "7");
        assertEquals(YJConstants.LOGIN_TYPE_THIRD, callback.getLoginType());
        callback.useH5SDK(true);
        callback.onRequestFinished("getLoginType", "1");
        assertEquals(YJConstants.LOGIN_TYPE_H5, callback.getLoginType());
    }

    /** The pay-type reply: "1" is the SDK's own pay, other numbers third-party, else JSON with the type and hidden channels; bad JSON is -150. */
    @Test
    public void payTypeReply() {
        startGame(null, null);
        Listener[] listener = new Listener[1];
        GameCallback game = new GameCallback();
        SDKRequestCallback callback = replyParser(game, listener);
        YJPayParams params = new YJPayParams();
        callback.setCurrentPayParams(params);

        // "1" sets params.type to 1, the SDK's own pay; "3" sets it to 0, third party.
        callback.onRequestFinished("pay", "1");
        assertEquals(1, params.type);
        callback.onRequestFinished("pay", "3");
        assertEquals(0, params.type);
        // Result 1 gives type 1, and the hide flags copy across, with hideUnionPay read back
        // through getHideUpmp: here 1, 0 and 1.
        callback.onRequestFinished("pay", "{\"result\":1,\"ratio\":10,\"payInfo\":{\"hideAlipay\":1,\"hideWx\":0,\"hideUnionPay\":1}}");
        assertEquals(1, params.type);
        assertEquals(1, params.getHideAlipay());
        assertEquals(0, params.getHideWx());
        assertEquals(1, params.getHideUpmp());
        assertTrue(listener[0].payTypeOk);

        // Unparseable JSON reports -150 to the game and false to the listener.
        callback.onRequestFinished("pay", "{broken");
        assertEquals(Integer.valueOf(-150), game.pay);
        assertFalse(listener[0].payTypeOk);
    }

    /** An order answered ret -1 (payment limited) tells the unverified user to verify their real name, and the game gets no -150. */
    @Test
    public void orderReplyOfPayLimit() {
        GameActivity activity = startGame(null, null);
        Listener[] listener = new Listener[1];
        GameCallback game = new GameCallback();
        SDKRequestCallback callback = replyParser(game, listener);
        // As in the other tests, the parser first gets login type 1. The activity gives it
        // somewhere to show the tip.
        callback.onRequestFinished("getLoginType", "1");
        callback.setActivity(activity);

        // An order bean with ret -1 and no data.
        BaseResultBean<OrderIdResultBean> limited = new BaseResultBean<OrderIdResultBean>();
        limited.ret = -1;
        callback.onRequestFinished("order", limited);
        // The expected text is taken from the app's resources by name, so the test keeps no copy
        // of it.
        String tip = ResLoader.getString(activity, "hx_pay_limit_not_vertify_name");
        assertTrue(settle(activity, () -> Screen.find(tip) != null, 3000));
        // The game must get no pay result at all, neither -150 nor any other code.
        assertNull(game.pay);
    }

    /** Each endpoint's sign is the MD5 of its own recipe over the very time value sent, in s or ms as the endpoint takes it. */
    @Test
    public void signingPerEndpoint() {
        GameActivity activity = startGame("yjsign01", "pass1234");
        GameCallback callback = init(activity);
        // The device UUID picks out this run's requests among those StubServer recorded.
        String device = YJAPI.getInstance().getUUID();
        Map<String, String> state = awaitRequest(activity, "/member/state.php", "imei", device);
        // A time in seconds has 10 digits and one in milliseconds has 13. Each recipe joins the
        // listed values as sent, with no separators; some end with SDK_KEY.
        assertSigned(state, 10, state.get("appid") + state.get("time") + state.get("platform"));

        YJAPI.getInstance().login(activity);
        awaitLoggedIn(activity, callback);
        Map<String, String> kf = awaitRequest(activity, "/api/kf.php", "userName", "yjsign01");
        assertSigned(kf, 10, kf.get("gameid") + kf.get("time") + SDK_KEY);
        Map<String, String> notice = awaitRequest(activity, "/api/new_sdk/elastic_frame.php", "user_name", "yjsign01");
        assertSigned(notice, 10, notice.get("game_id") + notice.get("time") + SDK_KEY);
        Map<String, String> update = awaitRequest(activity, "/member/version_update.php", "imei", device);
        assertSigned(update, 13, update.get("version") + update.get("time") + update.get("game_id"));
        Map<String, String> verified = awaitRequest(activity, "/api/checkVerified.php", "user_name", "yjsign01");
        assertSigned(verified, 13, verified.get("game_id") + verified.get("time") + SDK_KEY);
        YJUserExtraData data = new YJUserExtraData();
        data.setDataType(4);
        data.setRoleID("yjsign-role");
        YJAPI.getInstance().submitExtendData(activity, data);
        Map<String, String> role = awaitRequest(activity, "/getUserInfo.php", "roleID", "yjsign-role");
        assertSigned(role, 10, role.get("appid") + role.get("time") + role.get("mtype"));
        Map<String, String> token = awaitRequest(activity, "/member/token/", r -> r.get("extension").contains(device));
        // The token request signs key=value pairs in a fixed order, appID, channelID and
        // extension, followed by APP_KEY, all joined with no separators.
        assertEquals(md5("appID=" + token.get("appID") + "channelID=" + token.get("channelID")
                + "extension=" + token.get("extension") + APP_KEY), token.get("sign"));
    }

    /**
     * The time's digit count is checked before the hash, so a seconds/milliseconds mix-up fails on
     * length first.
     */
    private static void assertSigned(Map<String, String> request, int timeDigits, String signed) {
        assertEquals(timeDigits, request.get("time").length());
        assertEquals(md5(signed), request.get("sign"));
    }

    /** check_verified 2 holds the token back until the user is verified; a verification with a birth year lets the login finish. */
    @Test
    public void realNameGateHoldsTokenUntilVerified() {
        // The time suffix, up to eight digits, gives each run a new account name.
        GameActivity activity = startGame("yjgate" + System.currentTimeMillis() % 100000000, "pass1234");
        // The finally block restores 1, 1, 0 whatever happens, so later tests see the usual
        // setting.
        StubServer.get().setAntiAddiction(1, 1, 2);
        try {
            GameCallback callback = init(activity);
            // Token requests are counted before login; an unchanged count proves the gate stopped
            // the login before the token step.
            int tokenRequests = StubServer.get().requestCount("/member/token/");
            YJAPI.getInstance().login(activity);
            settle(activity, () -> activity.getFragmentManager().findFragmentByTag("YJFcmDialogFragment") != null, 10000);

            assertTrue(activity.getFragmentManager().findFragmentByTag("YJFcmDialogFragment") != null);
            assertNull(callback.token);
            assertEquals(tokenRequests, StubServer.get().requestCount("/member/token/"));
            assertFalse(YJState.get().isRealNameVerified());

            // The real name and ID number reach the action listeners under these argument keys,
            // after which the login has to finish without further help.
            Bundle args = new Bundle();
            args.putString("ActionCode.Argument.realName", "张三");
            args.putString("ActionCode.Argument.idCard", "110101199001011234");
            ActionListenerSet.get().handleAction(200, null, args);
            awaitLoggedIn(activity, callback);

            assertTrue(YJState.get().isRealNameVerified());
            assertTrue(callback.token.isSuc());
        } finally {
            StubServer.get().setAntiAddiction(1, 1, 0);
        }
    }

    /** The plug-ins are the classes grConfig.ini names; the channel gets its config keys, and an APM plug-in sits in its own slot (an exception report with none is dropped). */
    @Test
    public void pluginsLoadFromConfig() throws Exception {
        GameActivity activity = startGame(null, null);
        init(activity);
        // This first exception report comes before any APM plug-in exists and must simply be
        // dropped.
        IPluginEvent event = PluginEventHandler.start().event();
        event.onGetException("tag", "no APM plug-in");

        // Type 1 builds the user plug-in and type 2 the pay plug-in. By then, TurboAgent's events
        // must show the channel's init with its config values.
        assertTrue(event.buildPlugin(1, false) instanceof KuaishouUser);
        assertTrue(event.buildPlugin(2, false) instanceof KuaishouPay);
        assertTrue(TurboAgent.EVENTS.toString().contains("init 30001 pelrovio-ks"));

        // The config names RecordingApm and a push class that doesn't exist. The missing class
        // must not stop the other plug-ins from loading.
        Map<String, String> config = new HashMap<String, String>();
        config.put("IUser", "com.selvora.sdk.KuaishouUser");
        config.put("IApm", RecordingApm.class.getName());
        config.put("IPush", "com.selvora.absent.NoSuchPush");
        Field sdkConfig = SDKManager.class.getDeclaredField("sdkConfig");
        sdkConfig.setAccessible(true);
        sdkConfig.set(SDKManager.getManager(), new YJSDKParams(config));
        // A new handler reads the swapped config, reusing the state's presenter.
        IPluginEvent withApm = PluginEventHandler.create(YJState.get().getPresenter()).event();

        // The exception report must reach RecordingApm as "tag:boom".
        withApm.onActivityCreated(activity);
        withApm.onGetException("tag", "boom");
        assertEquals("tag:boom", RecordingApm.last);
    }

    /** With no permission prompt before the login type is known, the game's first permission result still reaches the user plug-in. */
    @Test
    public void permissionResultReachesUserPlugin() {
        GameActivity activity = startGame(null, null);
        // Copies the current config values so only IUser changes, and swaps the config in before
        // init so that init builds RecordingUser.
        Map<String, String> config = new HashMap<String, String>(
                ReflectionHelpers.<Map<String, String>>getField(SDKManager.getManager().getSDKConfig(), "values"));
        config.put("IUser", RecordingUser.class.getName());
        ReflectionHelpers.setField(SDKManager.getManager(), "sdkConfig", new YJSDKParams(config));
        // The results list is static and outlives a test, so it is emptied first.
        RecordingUser.results.clear();
        init(activity);

        // Code 9 with a grant of 0. The list must hold exactly one entry: the code and the
        // permissions as Arrays.toString writes them.
        YJAPI.getInstance().onRequestPermissionsResult(activity, 9, new String[] {Manifest.permission.CAMERA}, new int[] {0});
        assertEquals(Arrays.asList("9 [android.permission.CAMERA]"), RecordingUser.results);
    }

    /** The channel's user plug-in, keeping each permission result it is given. */
    public static class RecordingUser extends KuaishouUser {
        /**
         * Static, so the test can read what the plug-in instance built by the SDK received.
         */
        static final List<String> results = new ArrayList<String>();

        /**
         * super is not called, so the channel's own handling doesn't run.
         */
        @Override
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            results.add(requestCode + " " + Arrays.toString(permissions));
        }
    }

    /** An APM plug-in that keeps the last log it was given. */
    public static class RecordingApm implements IApm {
        static String last;

        @Override
        public void generateCustomLog(String msg, String exception) {
            last = msg + ":" + exception;
        }

        /**
         * Accepts every method name, so no call is filtered out by name.
         */
        @Override
        public boolean isSupportMethod(String methodName) {
            return true;
        }
    }
}
