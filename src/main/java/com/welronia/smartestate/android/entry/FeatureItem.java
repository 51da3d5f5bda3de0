package com.welronia.smartestate.android.entry;

/** A feature a second-hand house can have. */
public class FeatureItem {
    private String id;
    private String feature;

    public String getId() {
        return id;
    }

    public String getFeature() {
        return feature;
    }
}
