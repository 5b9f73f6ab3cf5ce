/*
 * Declares the SDK's integer action codes and, in the nested Argument interface, the string keys
 * for the Bundle that goes with an action. Because they are interface fields, every constant is
 * implicitly public, static and final, so other classes can read them directly or by implementing
 * the interface. The codes sit in numeric bands: 100 to 120, 200 to 219, 300 to 305, 401 to 402
 * and 501 to 503. No value repeats, so a receiver can tell any two codes apart. A code travels
 * with a Bundle keyed by Argument constants, as BaseExtensionComponent.sendAction passes both to
 * handleAction.
 */
package com.selvora.game.sdk.base;

/**
 * SDK动作码
 */
public interface ActionCode {
    /**
     * Codes 100 to 120 are contiguous, and 121 to 199 are unused, so a new code in this band can
     * take 121 without clashing.
     */
    int ACTION_SHOW_REALNAME_VERIFY = 100;//注册账号，实名验证
    int ACTION_SHOW_BIND_PHONE = 101;//绑定手机号

    int ACTION_SHOW_MODIFY_PASSWORD = 102;//修改密码
    int ACTION_LOGOUT = 103;//注销
    /**
     * 获取帐号，包含游客帐号
     */
    int ACTION_GET_ACCOUNT = 104;

    int ACTION_SHOW_REGISTER_AGREEMENT = 105;
    //设置密码：包括注册设置密码，修改密码

    int ACTION_SHOW_SET_PASSWORD = 106;
    //显示注册界面

    int ACTION_SHOW_REGISTER_DIALOG = 107;
    //显示忘记密码界面

    int ACTION_SHOW_FORGET_DIALOG = 108;

    //登录
    int ACTION_LOGIN = 109;
    //切换账户
    int ACTION_SWITCH_ACCOUNT = 110;
    //请求权限

    int ACTION_REQUEST_PERMISSION = 111;

    //显示账号界面

    int ACTION_SHOW_ACCOUNT_DIALOG = 112;

    //显示找回密码界面

    int ACTION_SHOW_FIND_PASSWORD_DIALOG = 113;
    //显示绑定的账号列表界面

    int ACTION_SHOW_BOUND_ACCOUNT_LIST_DIALOG = 114;

    //游客登录

    int ACTION_GUEST_LOGIN = 115;

    //主页面

    int ACTION_SHOW_HOME_DIALOG = 116;
    //消息界面

    int ACTION_SHOW_MAIL_DIALOG = 117;

    int ACTION_SHOW_GIFT_DIALOG = 118;
    //显示客服界面
    int ACTION_SHOW_CUSTOMER_DIALOG = 119;
    //前往在线客服
    int ACTION_GOTO_ONLINE_CUSTOMER_SERVICE = 120;


    //请求实名注册验证
    int ACTION_REQUEST_REALNAME_VERIFY = 200;

    //发送手机验证码

    int ACTION_GET_PHONE_VERIFICATION_CODE = 201;

    //发送绑定手机号

    int ACTION_REQUEST_BIND_PHONE = 202;

    /**
     * Like its neighbours from 200 to 219, this value is one step above the code before it, so
     * this band has no gaps.
     */
    int ACTION_REQUEST_MODIFY_PASSWORD = 203;

    //查询消息数量

    int ACTION_REQUEST_MESSAGE_INFO = 204;

    int ACTION_REQUEST_UPDATE_MESSAGE_STATE = 205;

    int ACTION_REQUEST_GIFT_INFO = 206;

    int ACTION_REQUEST_GIFT_CODE = 207;

    //获取忘记密码验证码

    int ACTION_GET_FIND_PWD_VERIFICATION_CODE = 208;

    //校验找回密码验证码

    int ACTION_VERIFY_FIND_PWD_VERIFICATION_CODE = 209;
    //找回密码

    int ACTION_FIND_PASSWORD = 210;

    //注册验证码

    int ACTION_GET_REGISTER_VERIFICATION_CODE = 211;

    //手机注册
    int ACTION_REQUEST_REGISTER_BY_PHONE = 212;
    //账号注册
    int ACTION_REQUEST_REGISTER_BY_ACCOUNT = 213;

    int ACTION_GET_BBS = 214;
    //请求网站信息

    int ACTION_REQUEST_CUSTOMER = 215;
    //获取验证码

    int ACTION_GET_PHONE_CODE = 216;
    //请求已经绑定的

    int ACTION_GET_BOUND_ACCOUNT_LIST = 217;

    /**
     * 218 and 219 close the 200 band, and 220 to 299 are unused.
     */
    int ACTION_REQUEST_REGISTER_BY_PHONE_OR_REGISTER = 218;

    int ACTION_REQUEST_REGISTER_BY_PHONE_OR_REGISTER_CODE = 219;





    //充值

    int ACTION_PLATFORM_PAYMENT = 401;

    //显示绑定手机框

    int ACTION_SHOW_BIND_PHONE_DIALOG = 402;

    //充值
    int ACTION_UPLOAD_WXPAY_INFO = 300;

    /**
     * The 300 band is declared after 401 and 402, so the order in the source does not follow
     * numeric order.
     */
    int ACTION_UPLOAD_ALIPAY_INFO = 301;

    int ACTION_UPLOAD_UPMPPAY_INFO = 302;

    int ACTION_REQUEST_PAY_STATE = 303;

    int ACTION_SHOW_WXGZH_DIALOG = 304;

    /**
     * 305 is the last code of the 300 band.
     */
    int ACTION_REQUEST_WXGZH_INFO = 305;


    //显示实名认证框
    int ACTION_SHOW_IDENTPHONE = 501;

    /**
     * 501 to 503 form their own contiguous band.
     */
    int ACTION_OPEN_EXCLUSIVEGIFT_URL = 502;

    //显示退款原因填写弹窗
    int ACTION_SHOW_QUIT_PAY_REASON = 503;

    /**
     * Action 参数键集合
     */
    interface Argument {
        /**
         * <p>Action参数：为false时表示该Dialog不可手动取消，默认为true</p>
         */
        String ARGUMENT_KEY_CANCELABLE = "ActionCode.Argument.cancelable";
        /**
         * <p>Action参数:对话框中按钮的标题</p>
         */
        String ARGUMENT_KEY_BUTTON = "ActionCode.Argument.button";
        /**
         * <p>Action参数:密码</p>
         */
        String ARGUMENT_KEY_PASSWORD = "ActionCode.Argument.password";

        /**
         * <p>Action参数:帐号
         */
        String ARGUMENT_KEY_ACCOUNT = "ActionCode.Argument.account";

        /**
         * <p>Action参数:游戏der订单id
         */
        String ARGUMENT_KEY_PAY_ORDER_ID = "ActionCode.Argument.order";


        /**
         * <p>Action参数：action成功结果</p>
         */
        String ARGUMENT_KEY_RESULT = "ActionCode.Argument.result";


        /**
         * <p>Action参数：接收广播的Action</p>
         */
        String ARGUMENT_KEY_BROADCAST_ACTION_SENDER = "ActionCode.Argument.BroadcastReceiver.sender";

        /**
         * ActionBroadcastReceiver中的参数
         */

        /**
         * <p>Action参数：当前发出的ActionCode</p>
         */
        String ARGUMENT_KEY_ACTION_CODE = "ActionCode.Argument.ActionBroadcastReceiver.actionCode";

        /**
         * <p>Action参数：该广播接收者转发的另外一个动作名，如果和当前动作一致，接收者将不再转发</p>
         */
        String ARGUMENT_KEY_SEND_ACTION_NAME = "ActionCode.Argument.ActionBroadcastReceiver.sendAction";

        /**
         * <p>Action参数:用户手机号</p>
         */
        String ARGUMENT_KEY_PHONE = "ActionCode.Argument.phone";



        /**
         * <p>Action参数:验证码</p>
         */
        String ARGUMENT_KEY_CODE = "ActionCode.Argument.code";
        /**
         * <p>Action参数:真实姓名</p>
         */
        String ARGUMENT_KEY_REAL_NAME = "ActionCode.Argument.realName";
        /**
         * <p>Action参数:身份证信息</p>
         */
        String ARGUMENT_KEY_ID_CARD = "ActionCode.Argument.idCard";



        /**
         * <p>Action参数:支付类型</p>
         */
        String ARGUMENT_KEY_PAY_TYPE = "ActionCode.Argument.payType";
        /**
         * <p>Action参数:游戏查询</p>
         */
        String ARGUMENT_KEY_PAY_EXT = "ActionCode.Argument.ext";


        /**
         * The new and old password use separate keys, so one Bundle can carry both values at the
         * same time.
         */
        String ARGUMENT_KEY_NEW_PASS = "ActionCode.Argument.newPassword";

        String ARGUMENT_KEY_OLD_PASS = "ActionCode.Argument.oldPassword";


        /**
         * Each key here is a distinct string. Two constants with the same string would overwrite
         * each other's value in one Bundle.
         */
        String ARGUMENT_KEY_ROLE_ID = "ActionCode.Argument.roleId";

        String ARGUMENT_KEY_SERVER_ID= "ActionCode.Argument.serverId";

        String ARGUMENT_KEY_GIFT_CODE= "ActionCode.Argument.giftCode";

        String ARGUMENT_KEY_MSG_ID= "ActionCode.Argument.msgId";

        String ARGUMENT_KEY_PERMISSION_KEY = "ActionCode.Argument.permissionKey";

        String ARGUMENT_KEY_PERMISSION_NAME = "ActionCode.Argument.permissionName";

        /**
         * true和false
         */
        String ARGUMENT_KEY_FROM_BROADCAST_ACTION = "ActionCode.Argument.fromBroadcastAction";
        String ARGUMENT_KEY_REG_PATTERN = "ActionCode.Argument.regPattern";

        /**
         * Like every key in this set, this value starts with ActionCode.Argument.
         */
        String ARGUMENT_KEY_PAY_COUNT = "ActionCode.Argument.payCount";


    }

}
