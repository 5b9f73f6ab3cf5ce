/*
 * Robolectric tests for the user centre's other pages: the gift centre, messages, customer service
 * with its web pages, and the red-bag page. They use the same DdyTestSupport helpers, with list
 * contents such as three gifts and three messages coming from the shared server. Web views are
 * checked through Robolectric shadows: the last loaded URL, the download listener, and the chrome
 * client's file chooser. The chooser's result is fed back with receiveResult.
 */
package com.cybevel.mobile.sdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cybevel.mobile.gamesdk.activity.DdyCommomWebActivity;
import com.cybevel.mobile.gamesdk.dialog.CustomerDialog;
import com.cybevel.mobile.sdk.net.model.GiftFragmentJBean;
import com.cybevel.mobile.sdk.net.model.MsgFragmentJBean;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B14–B17: what the user centre opens besides the account page. */
public class DdyCentreTest extends DdyTestSupport {

    /**
     * Looks the adapter up again on each call, so inside await the row count is reread on every
     * poll.
     */
    private ListAdapter rows(Fragment f, String list) {
        return ((ListView) view(f, list)).getAdapter();
    }

    /** B14: list the gifts, claim a code, find it under "my gifts". */
    @Test
    public void giftCentre() {
        initSdk();
        loginByAccount(newAccount(), "pass1234");
        click(userCentre(), "ddy_usercenter_gift_layout");
        DialogFragment centre = dialog("giftCenterDialog");
        // The gift lists are child fragments of the centre dialog, found by tag in its child
        // fragment manager.
        Fragment all = centre.getChildFragmentManager().findFragmentByTag("GiftBagFragment");
        await("gift list", () -> rows(all, "ddy_lv_gift_bag").getCount() == 3);
        ListView list = view(all, "ddy_lv_gift_bag");
        // Builds the first row's view from the adapter and clicks its claim button directly; the
        // code dialog then opens in the centre's child fragment manager.
        list.getAdapter().getView(0, null, list).findViewById(com.cybevel.mobile.gamesdk.util.RUtil.addRID(activity, "ddy_gitf_get")).performClick();
        DialogFragment code = dialog(centre.getChildFragmentManager(), "getGiftCodeDialog");
        String claimed = text(view(code, "ddy_tv_giftcode"));
        assertTrue(claimed.length() > 0);

        click(centre, "ddy_giftcenter_my_gift");
        Fragment mine = centre.getChildFragmentManager().findFragmentByTag("NumberCaseFrgment");
        // Exactly one claimed gift is expected under "my gifts", and its code must equal the one
        // just shown.
        await("my gifts", () -> rows(mine, "ddy_lv_number_case").getCount() == 1);
        assertEquals(claimed, ((GiftFragmentJBean.GiftDatas) rows(mine, "ddy_lv_number_case").getItem(0)).getCode());
    }

    /** B15: list the messages, open an unread one, it is marked read. */
    @Test
    public void messageCentre() {
        initSdk();
        loginByAccount(newAccount(), "pass1234");
        click(userCentre(), "ddy_usercenter_msg_layout");
        DialogFragment centre = dialog("msgdialog");
        await("messages", () -> rows(centre, "ddy_msgcenter_listview").getCount() == 3);
        ListView list = view(centre, "ddy_msgcenter_listview");
        int unread = 0;
        // Finds the first row whose read flag is 0. If no unread message exists, getItem runs past
        // the end and the test fails.
        while (((MsgFragmentJBean.Datas) list.getAdapter().getItem(unread)).getRead() != 0) {
            unread++;
        }
        MsgFragmentJBean.Datas message = (MsgFragmentJBean.Datas) list.getAdapter().getItem(unread);
        list.performItemClick(list.getAdapter().getView(unread, null, list), unread, unread);
        assertEquals(message.getTitle(), text(view(dialog("detailDialog"), "ddy_msg_detail_title_tv")));
        // After opening, the same message object must be the third of the three rows, with read
        // set to 1.
        await("marked read", () -> ((MsgFragmentJBean.Datas) list.getAdapter().getItem(2)).getRead() == 1
                && list.getAdapter().getItem(2) == message);
        // The opened message's id must be the notice_id of the last request to that endpoint.
        assertEquals(message.getId(), server.lastRequest("/api/sdk/game.php").get("notice_id"));
    }

    /** B16: the customer-service page, its online page and the official account. */
    @Test
    public void customerService() {
        initSdk();
        loginByAccount(newAccount(), "pass1234");
        click(userCentre(), "ddy_usercenter_customer_layout");
        DialogFragment kf = dialog("customerDialog");
        assertTrue(text(view(kf, "ddy_customer_phone_tv")).contains("400-000-0000"));
        assertTrue(text(view(kf, "ddy_customer_qq_tv")).contains("10000"));

        click(kf, "ddy_customer_online");
        // The online entry starts an activity whose url extra is the contact URL from the
        // session's customer info.
        Intent online = shadowOf(activity).getNextStartedActivity();
        assertEquals(DdyBaseInfo.gCustomerObj.getContactURL(), online.getStringExtra("url"));
        // Builds that web activity from the same intent; its WebView is the first child of the
        // blank-view container and must have loaded the url.
        DdyCommomWebActivity page = Robolectric.buildActivity(DdyCommomWebActivity.class, online).setup().get();
        assertEquals(online.getStringExtra("url"), shadowOf((android.webkit.WebView)
                ((android.view.ViewGroup) page.findViewById(com.cybevel.mobile.gamesdk.util.RUtil.addRID(page, "ddy_ll_blank_view"))).getChildAt(0)).getLastLoadedUrl());

        click(kf, "ddy_customer_gzh");
        assertEquals("游戏公众号", text(view(dialog("OfficialAccountDialog"), "ddy_gongzhonghao_name")));
    }

    /** The customer-service web dialog: its page shows once it loads, and a download opens in the device's browser. */
    @Test
    public void customerWebDialog() {
        initSdk();
        // Only initSdk is needed here; the dialog is shown directly without logging in.
        new CustomerDialog().show(activity.getFragmentManager(), "kf");
        DialogFragment kf = dialog("kf");
        WebView web = view(kf, "ddy_customer_wv");
        // Reports the first load as successful; clicking the layout loads again, and the web view
        // must then become visible.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        click(kf, "ddy_customer_layout"); // loads the page again, now answered
        await("page shown", () -> web.getVisibility() == View.VISIBLE);

        Uri apk = Uri.parse("https://dl.example/game.apk");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        // A resolver is registered for the view intent, and checkActivities(true) makes starting
        // an unresolvable intent fail, so the test needs a real match.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, apk), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        // An APK-type download must start a view intent whose data is the download URL.
        shadowOf(web).getDownloadListener().onDownloadStart(apk.toString(), "", "", "application/vnd.android.package-archive", 1);
        assertEquals(apk, shadowOf(activity).getNextStartedActivity().getData());
    }

    /** B17: in a red-bag package the message entry opens the red-bag page for the role in play; a file it asks for reaches it. */
    @Test
    public void redBagPage() {
        initSdk();
        DdyBaseInfo.packageType = 1; // as ddy.properties packageType=1 gives
        loginByAccount(newAccount(), "pass1234");
        // The role submitted here is the one the red-bag URL must name.
        DdyPlatform.getInstance().sdkSubmitExtendData(activity, role(3));
        click(userCentre(), "ddy_usercenter_msg_layout");
        DialogFragment bag = dialog("RedBagDialog");
        // The expected URL is the server origin plus /redpack, with the session's uid and the
        // role's server and role ids.
        assertEquals(server.origin() + "/redpack?uid=" + DdyBaseInfo.gSessionObj.getUid() + "&server_id=5&role_id=88",
                shadowOf((android.webkit.WebView) view(bag, "dialog_redbag_wv")).getLastLoadedUrl());

        // the page asks for a file; the one the user picks reaches it
        WebView web = view(bag, "dialog_redbag_wv");
        Uri[][] given = new Uri[1][];
        // The callback keeps whatever URIs the page is handed. The chooser starts an activity for
        // result, answered below with RESULT_OK and the photo.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> given[0] = uris, null);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, given[0]);
    }

    /** B16: a file the user picks for the online page reaches the page. */
    @Test
    public void onlinePageGetsThePickedFile() {
        // Built with only a url extra and no SDK init; the page must still wire up its file
        // chooser.
        DdyCommomWebActivity page = Robolectric.buildActivity(DdyCommomWebActivity.class,
                new Intent().putExtra("url", server.origin() + "/kefu")).setup().get();
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(
                com.cybevel.mobile.gamesdk.util.RUtil.addRID(page, "ddy_ll_blank_view"))).getChildAt(0);
        List<Uri[]> picked = new ArrayList<>();
        // picked::add records every callback, so exactly one call carrying the chosen URI is
        // required.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, picked::add, null);
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals(1, picked.size());
        assertEquals("content://media/1", picked.get(0)[0].toString());
    }
}
