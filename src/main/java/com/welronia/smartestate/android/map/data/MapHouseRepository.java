/*
 * Fetches map-search houses through ApiClient and hands each result to a ResultCallback, handing
 * back an empty list after showing the error toast on failure. Canton-level answers are also
 * stored per house type, so getCantonLocation can later find a canton's marker position without
 * another request.
 */
package com.welronia.smartestate.android.map.data;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.toast.ToastUtils;
import com.welronia.smartestate.android.map.model.HouseCluster;
import com.welronia.smartestate.android.map.model.HouseItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The map search's houses: clusters per canton or estate, and the houses of one estate. It keeps
 * the last canton clusters of each house type to find a canton's position.
 */
public class MapHouseRepository {

    /**
     * Used only to show the error toasts.
     */
    private final Context context;
    /** house type → canton name → position, from the last level-1 answer. */
    private final Map<String, Map<String, LatLng>> cantons = new HashMap<>();

    public MapHouseRepository(Context context) {
        this.context = context;
    }

    /** The clusters of the given level (1 canton, 2 estate) for the query; an empty list on failure. */
    public void queryHouses(Map<String, String> params, final int level, final ResultCallback<List<HouseCluster>> callback) {
        // Works on a copy, so the level key never ends up in the caller's map.
        final Map<String, String> query = new HashMap<>(params);
        query.put("level", String.valueOf(level));
        ApiClient.getInstance().getMapHouses(query).subscribe(new ApiCallback<List<HouseCluster>>() {
            @Override
            public void onSuccess(List<HouseCluster> clusters) {
                // Only canton-level answers fill the position table; estate answers leave it as it
                // is.
                if (level == 1) {
                    Map<String, LatLng> positions = new HashMap<>();
                    for (HouseCluster cluster : clusters) {
                        positions.put(cluster.cantonName, new LatLng(cluster.gd_lat, cluster.gd_lon));
                    }
                    // Replaces the whole table for that house type, so cantons missing from the
                    // new answer are forgotten; without a houseType key the table is stored under
                    // a null key.
                    cantons.put(query.get("houseType"), positions);
                }
                callback.onResult(clusters);
            }

            @Override
            public void onError(ApiError.ApiException e) {
                ToastUtils.show(context, e.message);
                // The callback always gets called, with an empty list on error, so callers need no
                // error path.
                callback.onResult(new ArrayList<HouseCluster>());
            }
        });
    }

    /** The houses of the estate params name (buildingId). */
    public void queryBuildingHouses(Map<String, String> params, final ResultCallback<List<HouseItem>> callback) {
        // Sends a copy of the caller's map, leaving the original untouched.
        ApiClient.getInstance().getMapBuildingHouses(new HashMap<>(params)).subscribe(new ApiCallback<List<HouseItem>>() {
            @Override
            public void onSuccess(List<HouseItem> houses) {
                callback.onResult(houses);
            }

            @Override
            public void onError(ApiError.ApiException e) {
                ToastUtils.show(context, e.message);
                callback.onResult(new ArrayList<HouseItem>());
            }
        });
    }

    /** Where the canton's marker stood in the last canton answer of that house type; null if unknown. */
    public LatLng getCantonLocation(String canton, String houseType) {
        Map<String, LatLng> positions = cantons.get(houseType);
        // Gives null both when no canton answer has arrived for the type and when the canton was
        // not in it.
        return positions == null ? null : positions.get(canton);
    }
}
