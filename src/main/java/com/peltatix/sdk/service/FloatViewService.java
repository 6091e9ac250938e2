/*
 * Bound service that draws the SDK's float icon as its own window over the game. showFloat builds
 * the view on first use and adds it to the WindowManager. Tapping the icon toggles its menu, whose
 * items open the user centre, gift or chat page through PeltatixSdk, or hide the icon. onDestroy
 * takes the window away.
 */
package com.peltatix.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.peltatix.sdk.tools.PeltatixSdk;
import com.peltatix.sdk.tools.ResTool;

/**
 * 悬浮窗口: the float icon over the game and its menu.
 */
public class FloatViewService extends Service {
    private WindowManager mWindowManager;
    private View mFloatView;
    private View mMenu;

    /**
     * Callers in the same process get the service object from this binder and call showFloat or
     * hideFloat on it directly.
     */
    public class FloatViewServiceBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new FloatViewServiceBinder();
    }

    public void showFloat() {
        // The view is built and added once; later calls only change its visibility.
        if (mFloatView == null) {
            createFloatView();
        }
        mFloatView.setVisibility(View.VISIBLE);
    }

    public void hideFloat() {
        // Before the first showFloat there is nothing to hide, so this does nothing.
        if (mFloatView != null) {
            mFloatView.setVisibility(View.GONE);
        }
    }

    private void createFloatView() {
        mFloatView = LayoutInflater.from(this).inflate(ResTool.getLayoutId(this, "binghesdk_widget_float_view"), null);
        mMenu = mFloatView.findViewById(ResTool.getResId(this, "ll_menu"));
        mFloatView.findViewById(ResTool.getResId(this, "binghesdk_float_view_icon_imageView")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenu.setVisibility(mMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        View.OnClickListener menuListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any item closes the menu before it acts.
                mMenu.setVisibility(View.GONE);
                int id = v.getId();
                if (id == ResTool.getResId(FloatViewService.this, "tv_binghesdk_menu_account")) {
                    PeltatixSdk.getInstance().openUserCenter();
                } else if (id == ResTool.getResId(FloatViewService.this, "tv_binghesdk_menu_gift")) {
                    PeltatixSdk.getInstance().openGift();
                } else if (id == ResTool.getResId(FloatViewService.this, "tv_binghesdk_menu_chat")) {
                    PeltatixSdk.getInstance().openChat();
                } else {
                    // Only four items get this listener, so the else is the hide item; hiding the
                    // icon leaves the service and its window in place.
                    hideFloat();
                }
            }
        };
        for (String item : new String[]{"tv_binghesdk_menu_account", "tv_binghesdk_menu_gift", "tv_binghesdk_menu_chat", "tv_binghesdk_menu_hide"}) {
            mFloatView.findViewById(ResTool.getResId(this, item)).setOnClickListener(menuListener);
        }
        // TYPE_APPLICATION_OVERLAY from Android 8.0 on, where apps can no longer use TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE lets key and back events keep going to the game.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Anchors the window at the screen's top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mWindowManager.addView(mFloatView, params);
    }

    @Override
    public void onDestroy() {
        // Removes the window only if showFloat ever added it.
        if (mFloatView != null) {
            mWindowManager.removeView(mFloatView);
            mFloatView = null;
        }
        super.onDestroy();
    }
}
