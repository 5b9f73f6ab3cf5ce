package com.selvora.mobile.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovio.stubs.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C13 messages (list, detail, read) and C14 gifts (list, get code), opened from the float menu. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @After
    public void logout() {
        Ui.logout();
    }

    private static ListView loginAndOpen(String account, String menuRow) {
        StubServer.startDefault().addAccount(account, "secret88");
        Ui.startAndLogin();
        Ui.type("yj_et_login_account", account);
        Ui.type("yj_et_login_password", "secret88");
        Ui.click("yj_btn_login");
        assertTrue(Ui.loggedInAs(account));
        Ui.openMenu(menuRow);
        ListView list = (ListView) Ui.waitFor("yj_lv_personcenter");
        assertTrue(Ui.settle(() -> list.getAdapter().getCount() > 0, 10000));
        return list;
    }

    @Test
    public void messageOpensItsDetailAndBackReturnsToTheList() {
        ListView list = loginAndOpen(Ui.unique("player"), "gr_rbtn_float_msg_left");
        View row = list.getAdapter().getView(0, null, list);
        String title = ((TextView) row.findViewById(Ui.activity.getResources().getIdentifier("yj_tv_msg_item_title", "id",
                Ui.activity.getPackageName()))).getText().toString();
        list.performItemClick(row, 0, 0);

        assertEquals(title, ((TextView) Ui.waitFor("yj_tv_msg_detail_title")).getText().toString());
        Ui.click("yj_btn_msg_detail_back");
        Ui.waitFor("yj_lv_personcenter");
    }

    @Test
    public void giftCodeIsClaimedAndCopied() {
        ListView list = loginAndOpen(Ui.unique("player"), "gr_rbtn_float_gift_left");
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(Ui.activity.getResources().getIdentifier("yj_btn_gift_item_get", "id",
                Ui.activity.getPackageName())).performClick();

        TextView code = (TextView) Ui.waitFor("gr_tv_giftcode");
        assertTrue(Ui.settle(() -> code.getText().toString().startsWith("G1"), 10000));
        assertEquals("复制成功！", Ui.clickForToast("gr_getgiftcode_copy"));
    }
}
