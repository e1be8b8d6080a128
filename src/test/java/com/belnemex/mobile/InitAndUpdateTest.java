package com.belnemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;

import org.junit.Test;

public class InitAndUpdateTest extends SdkTestBase {

    @Test
    public void initFromTheGameAsksTheServer() throws Exception {
        startGame();
        assertEquals("init 1", game.heard.get(0));
        assertEquals("1001", ZtBaseInfo.gAppId);
        assertEquals("0", ZtConnectSDK.getInstance().getRe_updateInfo().getString("isUpdate"));
    }

    @Test
    public void initWithTheServerUnreachableFails() {
        stub.stop();
        startGame();
        assertEquals("init 0", game.heard.get(0));
        assertNull(ZtConnectSDK.getInstance().getRe_updateInfo());
    }
}
