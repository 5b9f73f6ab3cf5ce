package com.cybevel.mobile.sdk;

import com.cybevel.mobile.sdk.net.context.ApplicationContext;
import com.cybevel.mobile.sdk.net.service.BaseService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** B1: initSdk from a game activity against the stand-in server. */
public class DdyInitTest extends DdyTestSupport {

    @Test
    public void initReachesTheServerAndReportsSuccess() {
        int activations = server.requestCount("/tongji.php");
        initSdk();
        assertEquals(server.origin(), BaseService.BASE_SERVICE_URL);
        assertNotNull(ApplicationContext.shareContext().privateKey);
        await("customer info", () -> DdyBaseInfo.gCustomerObj != null);
        assertEquals("400-000-0000", DdyBaseInfo.gCustomerObj.getKft());
        assertEquals("1001", DdyBaseInfo.DDY_APPID);
        assertEquals("1001", DdyBaseInfo.AGENT_ID);
        await("first-install activation", () -> server.requestCount("/tongji.php") == activations + 1);
    }
}
