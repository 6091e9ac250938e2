/*
 * Tests the SDK's stored user, logout, game-info upload and log switch. The tests that need a
 * server start a PassportServer on port 80, and the server is stopped after each test.
 * logoutWithoutAnswerFails runs with no server, so its logout post gets no answer and the SDK
 * reports -1.
 */
package com.peltatix.sdk;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.peltatix.sdk.model.User;
import com.vise.log.ViseLog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import passport.PassportServer;

public class SessionTest extends SdkTestCase {
    private PassportServer passport;

    private void startPassport() throws Exception {
        passport = new PassportServer(80);
        passport.start();
    }

    /**
     * passport stays null in tests that never start it, because JUnit makes a new instance for
     * each test.
     */
    @After
    public void stopPassport() {
        if (passport != null) {
            passport.stop();
        }
    }

    @Test
    public void storedUserIsSavedReadAndCleared() {
        sdk.loginInit(game, this);
        sdk.saveLoginUser(new User("u1", "amy", "Amy", 99, "t1", 1));
        assertEquals("User{user_id='u1', username='amy', nickname='Amy', expire_at=99, access_token='t1', is_weixin_user=1}",
                sdk.getLoginUser().toString());
        sdk.clearUser();
        // After clearUser, getLoginUser gives a user of empty strings and zeros, not null.
        assertEquals("User{user_id='', username='', nickname='', expire_at=0, access_token='', is_weixin_user=0}",
                sdk.getLoginUser().toString());
    }

    @Test
    public void logoutTellsTheGameThePassportsAnswer() throws Exception {
        startPassport();
        sdk.loginInit(game, this);
        sdk.saveLoginUser(new User("u1", "amy", "Amy", 99, "t1", 0));
        sdk.logout(game, this);
        // The token is cleared at once, before the passport answers.
        assertEquals("", sdk.getLoginUser().getAccess_token());
        awaitHeard(1);
        // Status 0 comes back because the posted user carried t1, which matches the server's
        // access-token pattern.
        assertEquals(Arrays.asList("0 退出成功"), heard);
    }

    @Test
    public void logoutWithoutAnswerFails() throws Exception {
        sdk.loginInit(game, this);
        sdk.logout(game, this);
        awaitHeard(1);
        assertEquals(Arrays.asList("-1 退出失败"), heard);
    }

    @Test
    public void gameInfoReachesThePassport() throws Exception {
        startPassport();
        sdk.collectUserGameInfo("{\"role\":\"knight\",\"level\":3}");
        // The server adds to gameInfos on its own thread, so the test keeps idling until the exact
        // JSON shows up.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return passport.gameInfos.contains("{\"role\":\"knight\",\"level\":3}");
            }
        });
    }

    @Test
    public void initLogsSwitchesTheSdkLog() {
        sdk.initLogs(true);
        ViseLog.d("on");
        sdk.initLogs(false);
        ViseLog.d("off");
        // Only "on" is logged, under the default tag prefix; after initLogs(false) the second call
        // writes nothing.
        assertEquals(1, ShadowLog.getLogsForTag("ViseLog").size());
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("ViseLog").get(0).type);
        assertEquals("on", ShadowLog.getLogsForTag("ViseLog").get(0).msg);
    }
}
