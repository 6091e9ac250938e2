/*
 * A test that drives ExampleGameActivity from end to end. It registers FloatViewService's binder
 * for bindService, creates the game, and then builds the LoginActivity from the intent that the
 * game's login started. It prints the URL and form data that the login page's WebView was posted
 * to. Finally it hands the page's SdkLoginJS interface a login result. It asserts nothing: the
 * printouts are its output.
 */
package com.peltatix.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.peltatix.sdk.RecordingWebView;
import com.peltatix.sdk.activity.LoginActivity;
import com.peltatix.sdk.js.LoginWebAppInterface;
import com.peltatix.sdk.service.FloatViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/**
 * Runs the example game under Robolectric (mvn -q test -Dtest=ExampleRun) and plays the login
 * page's part, as the page's JavaScript would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ExampleRun {

    @Test
    public void run() {
        // the host's part: binding hands out the float view service's binder
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands this binder to any bindService call for that component, so the game's
        // bindService gets FloatViewService's own onBind result.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class),
                Robolectric.setupService(FloatViewService.class).onBind(null));
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // The next started activity is the login screen that loginInit launched; building it with
        // that intent gives it the SDK's extras.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(game.getApplication()).getNextStartedActivity()).setup().get();
        // postedUrl and postedData are null if the page was loaded without postUrl.
        RecordingWebView page = Shadow.extract(login.webView);
        System.out.println("login page: " + page.postedUrl);
        System.out.println("posted: " + page.postedData);
        ((LoginWebAppInterface) shadowOf(login.webView).getJavascriptInterface("SdkLoginJS"))
                .loginSucess("{\"user_id\":\"1\",\"username\":\"player\",\"access_token\":\"token\"}");
    }
}
