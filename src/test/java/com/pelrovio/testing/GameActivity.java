/*
 * Lets YJAPI tests run on a plain activity with no H5 shell. Each lifecycle callback first runs
 * the platform's own step and then passes the same arguments to YJAPI.getInstance(). YJAPI
 * therefore sees each stage only after the activity has completed it.
 */
package com.pelrovio.testing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selvora.game.sdk.YJAPI;

/** A game activity that hands its lifecycle to YJAPI as H5MainActivity does. */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YJAPI.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        YJAPI.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YJAPI.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YJAPI.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        YJAPI.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YJAPI.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YJAPI.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * super is not called, so only YJAPI receives the permission result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        YJAPI.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
