/*
 * Adapts the APM plugin type and builds a tag describing the running game and device from the
 * presenter's ids and the main activity's IP address. uploadException adds the current time to
 * that tag and logs each piece of exception text under it.
 */
package com.selvora.game.sdk.plugin;

import android.util.Log;

import com.selvora.common.CommonUtils;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.IApm;
import com.selvora.game.sdk.base.IPresenter;

import java.util.Date;

public class YJApm extends AbsPluginAdapter<IApm>{

    private StringBuffer userTag;

    @Override
    protected int getPluginType() {
        return IApm.PLUGIN_TYPE_APM;
    }
    @Override
    protected String getPluginName() {
        return IApm.class.getSimpleName();
    }

    @Override
    protected void onCreated(IPresenter presenter) {
        // The label:value pairs are appended with no separator, and if a lookup throws, the tag
        // keeps whatever was appended before it.
        userTag = new StringBuffer();
        try {
            userTag.append("gameid:"+presenter.getGameId());
            userTag.append("agent:"+presenter.getAgentId());
            userTag.append("channel:"+presenter.getChannelId());
            userTag.append("deviceId:"+presenter.getDeviceId());
            userTag.append("ip:"+ CommonUtils.getIPAddressStr(YJState.get().getMainActivity()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected String[] dyGenerateCustomLog(String msg, String exception){
        Log.e(msg,exception);
        return new String[]{msg,exception};
    }

    public void uploadException(String... info){
        long time = new Date().getTime();
        String msg;
        // Before onCreated runs, the tag is null and "netWorkError" takes its place; for example,
        // a tag T at millis 1000 gives the msg T1000.
        if(userTag == null){
            msg = "netWorkError"+time;
        }else {
            msg = userTag.toString()+time;
        }
        // Each info string is logged under the same msg; with no arguments, nothing is logged.
        for (String s : info) {
            dyGenerateCustomLog(msg,s);
        }
    }
}
