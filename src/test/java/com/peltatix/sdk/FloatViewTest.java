/*
 * Robolectric tests of the float icon. Each test binds FloatViewService through the SDK and logs
 * in so that the icon appears. It then checks the icon's visibility across logout, what each menu
 * item opens, and how the user-centre page's bridge finishes that page. Windows are read back from
 * Robolectric's WindowManager shadow, and the SDK's callbacks to the test are compared as the
 * strings collected in heard.
 */
package com.peltatix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.peltatix.sdk.activity.H5WebActivity;
import com.peltatix.sdk.activity.LoginActivity;
import com.peltatix.sdk.js.H5WebAppInterface;
import com.peltatix.sdk.js.LoginWebAppInterface;
import com.peltatix.sdk.service.FloatViewService;
import com.peltatix.sdk.tools.ResTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

import passport.PassportServer;

public class FloatViewTest extends SdkTestCase {
    private ServiceController<FloatViewService> service;

    @Before
    public void bindFloatViewService() {
        // the host's part: binding hands out the service's binder
        service = Robolectric.buildService(FloatViewService.class).create();
        // Robolectric starts no real service, so the SDK's bindService is given this service's
        // binder for its component name.
        shadowOf(game.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(game, FloatViewService.class), service.get().onBind(null));
        sdk.bindService(game);
        // Idling the main looper delivers the binding to the SDK before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void unbind() {
        sdk.unbindService(game);
    }

    private View login() {
        sdk.loginInit(game, this);
        LoginActivity login = started(LoginActivity.class);
        ((LoginWebAppInterface) shadowOf(login.webView).getJavascriptInterface("SdkLoginJS"))
                .loginSucess("{\"user_id\":\"7\",\"access_token\":\"t7\"}");
        // Idling lets the login's UI-thread work run, which adds the float view; the float view is
        // taken to be the newest window.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = windowViews();
        return views.get(views.size() - 1);
    }

    private List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private void tap(View floatView, String id) {
        floatView.findViewById(ResTool.getResId(game, id)).performClick();
    }

    @Test
    public void shownAfterLoginAndHiddenAfterLogout() throws Exception {
        View floatView = login();
        assertEquals(View.VISIBLE, floatView.getVisibility());

        // The logout goes over HTTP, so the test's PassportServer on port 80 answers while it
        // runs; awaitHeard(2) waits for the login and logout callbacks.
        PassportServer passport = new PassportServer(80);
        passport.start();
        try {
            sdk.logout(game, this);
            awaitHeard(2);
        } finally {
            passport.stop();
        }
        assertEquals(View.GONE, floatView.getVisibility());
    }

    @Test
    public void menuOpensThePagesOrHides() {
        View floatView = login();
        View menu = floatView.findViewById(ResTool.getResId(game, "ll_menu"));
        // The first tap on the icon opens the menu; each menu tap below closes it again.
        tap(floatView, "binghesdk_float_view_icon_imageView");
        assertEquals(View.VISIBLE, menu.getVisibility());

        // The game id set here has to appear at the end of the user-centre url.
        sdk.setGameId("g1");
        tap(floatView, "tv_binghesdk_menu_account");
        // Decoding makes the user JSON in the query readable for the prefix check.
        String url = Uri.decode(page(started(H5WebActivity.class).webView).getLastLoadedUrl());
        assertTrue(url, url.startsWith("http://passport.sdkportal.example/index.php?m=user&a=index&user={\"user_id\":\"7\""));
        assertTrue(url, url.endsWith("&game_id=g1"));
        assertEquals(View.GONE, menu.getVisibility());
        tap(floatView, "tv_binghesdk_menu_gift");
        assertTrue(page(started(H5WebActivity.class).webView).getLastLoadedUrl().startsWith("http://passport.sdkportal.example/index.php?m=gift&a=index&user="));
        tap(floatView, "tv_binghesdk_menu_chat");
        assertTrue(page(started(H5WebActivity.class).webView).getLastLoadedUrl().startsWith("http://passport.sdkportal.example/index.php?m=user&a=chat&user="));

        tap(floatView, "tv_binghesdk_menu_hide");
        assertEquals(View.GONE, floatView.getVisibility());

        // Unbinding has to stop the service, and destroying the service must take the float window
        // out of the WindowManager.
        sdk.unbindService(game);
        assertEquals(FloatViewService.class.getName(),
                shadowOf(game.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(windowViews().contains(floatView));
    }

    @Test
    public void userCentreClosesOrSwitchesTheUser() {
        // Passing this as listener lets the switch-user result land in heard.
        sdk.setIsShowFloatview(true, this);
        View floatView = login();
        tap(floatView, "tv_binghesdk_menu_account");
        H5WebActivity centre = started(H5WebActivity.class);
        H5WebAppInterface bridge = (H5WebAppInterface) shadowOf(centre.webView).getJavascriptInterface("SdkLoginJS");

        // Switching finishes the centre page and adds "0 switch_user" after the login's own
        // callback.
        bridge.switchUser();
        assertTrue(centre.isFinishing());
        assertEquals(Arrays.asList("0 登录成功", "0 switch_user"), heard);

        // The gift page's closeWin finishes that page as well.
        tap(floatView, "tv_binghesdk_menu_gift");
        H5WebActivity gift = started(H5WebActivity.class);
        ((H5WebAppInterface) shadowOf(gift.webView).getJavascriptInterface("SdkLoginJS")).closeWin();
        assertTrue(gift.isFinishing());
    }
}
