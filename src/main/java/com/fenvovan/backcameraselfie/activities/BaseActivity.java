/*
 * Gives every screen a shared onCreate that inflates its layout and binds annotated views, and
 * unbinds them on destroy. It also fetches the house-ad JSON in the background, stores it through
 * AdUtils and notifies an OnAdLoaded.
 */
package com.fenvovan.backcameraselfie.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenvovan.backcameraselfie.R;
import com.fenvovan.backcameraselfie.datalayers.serverad.OnAdLoaded;
import com.fenvovan.backcameraselfie.utils.AdUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Base of every screen: sets the layout that getLayoutId names and binds its views, which stay
 * bound until onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to the activity itself in onCreate, for subclasses to use.
     */
    protected Context context;
    private Unbinder unbinder;

    protected abstract Integer getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        // Binding must follow setContentView because the bound views are looked up in that layout;
        // subclasses can use them only after super.onCreate.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Fetches the house-ad JSON off the main thread and keeps it for AdUtils.getAdJson. After a
     * successful fetch the listener, when given, is called on the main thread. A failed fetch
     * keeps what was cached and calls nothing back.
     */
    public void loadAds(final OnAdLoaded listener) {
        final Context appContext = getApplicationContext();
        final String adUrl = getString(R.string.server_url) + "ads/ads.json";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(adUrl).openStream()) {
                    // The \A delimiter makes next return the whole response as one string. An
                    // empty response makes next throw, which the catch turns into an early return
                    // like any network error.
                    AdUtils.saveAdJson(appContext, new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                } catch (Exception e) {
                    return;
                }
                if (listener != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.adLoad();
                        }
                    });
                }
            }
        }).start();
    }
}
