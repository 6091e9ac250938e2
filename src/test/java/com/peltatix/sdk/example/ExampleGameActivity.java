/*
 * On create, it sets game id 1001, turns SDK logging on, binds the SDK's service and starts login.
 * Its listener prints the status, message and user to standard output.
 */
package com.peltatix.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.peltatix.sdk.listener.MenleLoginListener;
import com.peltatix.sdk.model.User;
import com.peltatix.sdk.tools.PeltatixSdk;

/**
 * A game's Activity that calls the SDK as a game does.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PeltatixSdk sdk = PeltatixSdk.getInstance();
        sdk.setGameId("1001");
        sdk.initLogs(true);
        sdk.bindService(this);
        sdk.loginInit(this, new MenleLoginListener() {
            @Override
            public void callback(int status, String msg, User user) {
                System.out.println("login: " + status + " " + msg + " " + user);
            }
        });
    }
}
