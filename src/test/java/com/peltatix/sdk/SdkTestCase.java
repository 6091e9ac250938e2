/*
 * Base for SDK tests. Before each test it clears PeltatixSdk's static field instance through
 * reflection, then calls getInstance, and builds a plain Activity to stand for the game. The class
 * is itself the login, logout, pay and switch-user listener, so each callback the SDK makes lands
 * in heard. Tests wait for those callbacks with awaitHeard, which runs the main looper through
 * idleUntil. started and page let a test follow into an Activity the SDK launched and read what
 * its WebView posted.
 */
package com.peltatix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.peltatix.sdk.listener.MenleLoginListener;
import com.peltatix.sdk.listener.MenleLogoutListener;
import com.peltatix.sdk.listener.MenlePayListener;
import com.peltatix.sdk.listener.MenleSwitchUserListerner;
import com.peltatix.sdk.model.User;
import com.peltatix.sdk.tools.PeltatixSdk;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A game Activity and a new SDK for each test; the listeners record what the SDK tells the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public abstract class SdkTestCase implements MenleLoginListener, MenleLogoutListener, MenlePayListener, MenleSwitchUserListerner {
    protected PeltatixSdk sdk;
    protected Activity game;
    /** "status msg", one a callback. */
    protected final List<String> heard = new ArrayList<>();

    @Before
    public void newSdk() throws Exception {
        // The field is static, so set takes null as its target; clearing it keeps whatever an
        // earlier test left in the SDK out of this one.
        Field instance = PeltatixSdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        sdk = PeltatixSdk.getInstance();
        // setup() runs create, start and resume, so game is a resumed Activity.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The user is dropped: tests compare only the status and the message, e.g. "0 ok".
     */
    @Override
    public void callback(int status, String msg, User user) {
        heard.add(status + " " + msg);
    }

    @Override
    public void callback(int status, String msg) {
        heard.add(status + " " + msg);
    }

    /** Starts the activity that was started last, which must be of this type. */
    protected <T extends Activity> T started(Class<T> type) {
        // Each call takes the intent off Robolectric's record, so a second call no longer sees
        // this start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built with the launching intent, so its extras reach onCreate.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static RecordingWebView page(WebView webView) {
        // This gives a RecordingWebView because @Config registers that shadow for WebView.
        return Shadow.extract(webView);
    }

    /** Runs the main looper, where requests and pay threads answer, until the condition holds. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        // 500 rounds with a 20 ms sleep each give about 10 seconds, plus idle time, before the
        // test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected void awaitHeard(final int count) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // ">=" lets extra callbacks through instead of waiting for an exact count.
                return heard.size() >= count;
            }
        });
    }
}
