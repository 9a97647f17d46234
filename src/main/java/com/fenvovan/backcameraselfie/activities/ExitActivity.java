/*
 * Shows a full-window exit screen with up to four randomly chosen promoted apps. Yes closes the
 * whole task with finishAffinity, while No or Back closes only this screen. loadAds reads the
 * cached ad JSON through AdUtils, parses it with Gson into adsOfThisCategory and calls showAds.
 * showAds picks distinct random positions in that list and records them in ad1Index to ad4Index.
 * onViewClicked reuses those stored indices to open the matching store link, so a tile opens the
 * app it shows; loadAds runs from onCreate, every onResume and the adLoad callback.
 */
package com.fenvovan.backcameraselfie.activities;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.fenvovan.backcameraselfie.R;
import com.fenvovan.backcameraselfie.datalayers.model.AdDataResponse;
import com.fenvovan.backcameraselfie.datalayers.model.AdsOfThisCategory;
import com.fenvovan.backcameraselfie.datalayers.serverad.OnAdLoaded;
import com.fenvovan.backcameraselfie.utils.AdUtils;
import com.fenvovan.backcameraselfie.utils.view.CustomButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExitActivity extends BaseActivity implements OnAdLoaded {

    @BindView(R.id.btnYes)
    CustomButton btnYes;
    @BindView(R.id.btnNo)
    CustomButton btnNo;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    @BindView(R.id.rlExitActivityRoot)
    RelativeLayout rlExitActivityRoot;
    @BindView(R.id.rlPolicy)
    RelativeLayout rlPolicy;
    @BindView(R.id.ivAds1)
    ImageView ivAds1;
    @BindView(R.id.tvAds1)
    TextView tvAds1;
    @BindView(R.id.llAds1)
    LinearLayout llAds1;
    @BindView(R.id.ivAds2)
    ImageView ivAds2;
    @BindView(R.id.tvAds2)
    TextView tvAds2;
    @BindView(R.id.llAds2)
    LinearLayout llAds2;
    @BindView(R.id.llHorizontal1)
    LinearLayout llHorizontal1;
    @BindView(R.id.ivAds3)
    ImageView ivAds3;
    @BindView(R.id.tvAds3)
    TextView tvAds3;
    @BindView(R.id.llAds3)
    LinearLayout llAds3;
    @BindView(R.id.ivAds4)
    ImageView ivAds4;
    @BindView(R.id.tvAds4)
    TextView tvAds4;
    @BindView(R.id.llAds4)
    LinearLayout llAds4;
    @BindView(R.id.llHorizontal2)
    LinearLayout llHorizontal2;
    @BindView(R.id.rlAdLayout)
    RelativeLayout rlAdLayout;
    AdDataResponse adResponse;
    /**
     * Each ad image gets its own Animation instance rather than sharing one.
     */
    Animation ad1Animation, ad2Animation, ad3Animation, ad4Animation;
    /**
     * These are the positions in adsOfThisCategory chosen by the latest showAds. For tiles that
     * showAds did not refill they stay 0 or keep older values.
     */
    int ad1Index, ad2Index, ad3Index, ad4Index;
    /**
     * The list starts out empty, so showAds and the click handlers work before any JSON has been
     * parsed.
     */
    List<AdsOfThisCategory> adsOfThisCategory = new ArrayList<>();

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before content is set, so it comes before
        // super.onCreate. setLayout then stretches the window to fill the screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        ad1Animation = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        ad2Animation = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        ad3Animation = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        ad4Animation = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        // onResume also calls loadAds, so the first appearance runs showAds twice and the second
        // pass may pick different apps.
        loadAds();
    }


    private void loadAds() {
        String adJson = AdUtils.getAdJson(this);
        // With no cached JSON the list is left as it was and the one-argument loadAds is called
        // with this activity. showAds still runs, so with the initial empty list it hides
        // rlAdLayout.
        if (TextUtils.isEmpty(adJson)) {
            loadAds(this);
        } else {
            adResponse = new Gson().fromJson(adJson, AdDataResponse.class);
            // Only the first entry of getData is used, and its ad list replaces adsOfThisCategory
            // wholesale.
            adsOfThisCategory = adResponse.getData().get(0).getAdsOfThisCategory();
        }
        showAds();
    }


    @OnClick({R.id.btnYes, R.id.btnNo, R.id.llAds1, R.id.llAds2, R.id.llAds3, R.id.llAds4, R.id.rlPolicy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnYes:
                finishAffinity();
                break;
            case R.id.btnNo:
                finish();
                break;
            case R.id.llAds1:
                // The size check keeps get from running on an empty list. Otherwise the index used
                // is the one showAds stored for this tile.
                if (adsOfThisCategory.size() > 0) {
                    openStoreUrl(adsOfThisCategory.get(ad1Index).getPlayStoreUrl());
                }
                break;
            case R.id.llAds2:
                if (adsOfThisCategory.size() > 0) {
                    openStoreUrl(adsOfThisCategory.get(ad2Index).getPlayStoreUrl());
                }
                break;
            case R.id.llAds3:
                if (adsOfThisCategory.size() > 0) {
                    openStoreUrl(adsOfThisCategory.get(ad3Index).getPlayStoreUrl());
                }
                break;
            case R.id.llAds4:
                if (adsOfThisCategory.size() > 0) {
                    openStoreUrl(adsOfThisCategory.get(ad4Index).getPlayStoreUrl());
                }
                break;

            case R.id.rlPolicy:
                openPrivacyPolicy();
                break;
        }
    }


    @Override
    public void adLoad() {
       // The reload is skipped while rlAdLayout is null, because showAds dereferences it
       // immediately.
       if (rlAdLayout!=null)
        loadAds();
    }

    @Override
    protected void onResume() {
        loadAds();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void showAds() {
        rlAdLayout.setVisibility(VISIBLE);
        // Each later index is redrawn until it differs from every earlier one. The loops end
        // because the size checks guarantee enough distinct positions: with four ads, ad4Index has
        // exactly one free value and each draw hits it with probability 1/4.
        if (adsOfThisCategory.size() >= 2) {
            ad1Index = randomAdIndex();
            AdUtils.showAdItem(ivAds1, adsOfThisCategory.get(ad1Index).getAppLogo(), adsOfThisCategory.get(ad1Index).getAppName(), tvAds1, this);
            ad2Index = randomAdIndex();
            while (ad1Index == ad2Index) {
                ad2Index = randomAdIndex();
            }
            AdUtils.showAdItem(ivAds2, adsOfThisCategory.get(ad2Index).getAppLogo(), adsOfThisCategory.get(ad2Index).getAppName(), tvAds2, this);
        }
        if (adsOfThisCategory.size() > 3) {
            ad3Index = randomAdIndex();
            while (ad1Index == ad3Index || ad2Index == ad3Index) {
                ad3Index = randomAdIndex();
            }
            AdUtils.showAdItem(ivAds3, adsOfThisCategory.get(ad3Index).getAppLogo(), adsOfThisCategory.get(ad3Index).getAppName(), tvAds3, this);

            ad4Index = randomAdIndex();
            while (ad1Index == ad4Index || ad2Index == ad4Index || ad3Index == ad4Index) {
                ad4Index = randomAdIndex();
            }
            AdUtils.showAdItem(ivAds4, adsOfThisCategory.get(ad4Index).getAppLogo(), adsOfThisCategory.get(ad4Index).getAppName(), tvAds4, this);
        }

        // Row visibility follows the count: more than three shows both rows, exactly two shows
        // only the first row, and any other count (0, 1 or 3) hides rlAdLayout entirely.
        if (adsOfThisCategory.size() > 3) {
            llHorizontal1.setVisibility(VISIBLE);
            llHorizontal2.setVisibility(VISIBLE);
        } else if (adsOfThisCategory.size() == 2) {
            llHorizontal1.setVisibility(VISIBLE);
            llHorizontal2.setVisibility(GONE);
        } else {
            rlAdLayout.setVisibility(GONE);
            llHorizontal1.setVisibility(VISIBLE);
            llHorizontal2.setVisibility(GONE);
        }


        ivAds1.startAnimation(ad1Animation);
        ivAds4.startAnimation(ad4Animation);
        ivAds2.startAnimation(ad2Animation);
        ivAds3.startAnimation(ad3Animation);
    }


    /**
     * Returns a uniform index in 0..size-1; for example, size 5 gives nextInt(5), so 0 to 4.
     * Random.nextInt throws for a bound of 0, and showAds calls this only when the list has at
     * least two entries.
     */
    public int randomAdIndex() {
        int min = 0, max = adsOfThisCategory.size() - 1;
        Random random = new Random();
        int range = max - min + 1;
        return min + random.nextInt(range);
    }




    private void openStoreUrl(String url) {

        // A null or empty URL is ignored, so a tile whose ad has no store link does nothing.
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                // no app available to open the link
            }
        }
    }

    /**
     * Passes the privacy URL from the parsed response under the extra key url and opens the screen
     * through launchActivity.
     */
    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyForAdActivity.class);
        intent.putExtra("url", adResponse.getPrivacyUrl());
        launchActivity(intent);

    }
}
