/*
 * Holds the house-ad JSON as read-only fields: a privacy page address and a list of categories,
 * each holding a list of promoted apps.
 */
package com.fenvovan.backcameraselfie.datalayers.model;

import java.util.List;

/**
 * The house-ad JSON: a privacy page address and categories of promoted apps.
 */
public class AdDataResponse {

    private String privacyUrl;
    private List<Category> data;

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public List<Category> getData() {
        return data;
    }

    public static class Category {

        private List<AdsOfThisCategory> adsOfThisCategory;

        public List<AdsOfThisCategory> getAdsOfThisCategory() {
            return adsOfThisCategory;
        }
    }
}
