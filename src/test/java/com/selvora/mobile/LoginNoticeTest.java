package com.selvora.mobile;

import android.widget.EditText;

import com.pelrovio.stubs.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.selvora.mobile.FloatMenuSupport.byId;
import static com.selvora.mobile.FloatMenuSupport.find;
import static com.selvora.mobile.FloatMenuSupport.login;
import static com.selvora.mobile.FloatMenuSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** C18: what shows around login (no notice from the server, so init goes on; the bind-phone reminder). */
@RunWith(RobolectricTestRunner.class)
public class LoginNoticeTest {

    /** The first login of an account without a phone reminds to bind one; OK opens binding, which completes. */
    @Test
    public void bindPhoneReminderLeadsToBinding() {
        FloatMenuSupport.GameActivity[] game = new FloatMenuSupport.GameActivity[1];
        FloatMenuSupport.Callback cb = login(game, "fmremind01", "pass123456");
        assertEquals(0, (int) cb.init);
        assertNotNull(cb.token);
        assertNotNull(find("您的账号还未绑定手机，绑定后可用手机找回密码"));
        tap(game[0], byId("yj_btn_tip_ok"), () -> byId("yj_et_bindphone_phone") != null);
        ((EditText) byId("yj_et_bindphone_phone")).setText("13800002222");
        tap(game[0], byId("yj_btn_bindphone_getcode"), () -> StubServer.get().lastPhoneCode("13800002222") != null);
        ((EditText) byId("yj_et_bindphone_code")).setText(StubServer.get().lastPhoneCode("13800002222"));
        tap(game[0], byId("yj_btn_bindphone_confirm"),
                () -> "13800002222".equals(StubServer.get().account("fmremind01").get("phone")));
    }
}
