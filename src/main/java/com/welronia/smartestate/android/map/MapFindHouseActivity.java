/*
 * Shows house clusters on an AMap map at two levels and lets the user move between them: level 1
 * is one marker per canton, and level 2 is smaller clusters. Level 2 appears from zoom 11 up, when
 * a level-1 marker is tapped, or when an area filter is picked. onCreate fills the shared
 * queryParams map, which FilterController also receives. Tab clicks, filter changes and
 * camera-change-finish events then call fetchHouses, which queries MapHouseRepository and hands
 * the result to renderHouseMarkers. The fields lastZoom, currentLevel, houses and zoomedByMarker
 * carry state between camera events. A level-2 marker tap lists that building's houses in a
 * dialog, and a MapSearchActivity result moves the camera to the chosen item.
 */
package com.welronia.smartestate.android.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.gyf.barlibrary.ImmersionBar;
import com.welronia.common.session.UserManager;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.ClickUtils;
import com.welronia.common.utils.LogUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.map.data.MapHouseRepository;
import com.welronia.smartestate.android.map.data.ResultCallback;
import com.welronia.smartestate.android.map.model.HouseCluster;
import com.welronia.smartestate.android.map.model.HouseItem;
import com.welronia.smartestate.android.map.model.HouseSearchResult;
import com.welronia.smartestate.android.map.overlay.MapOverlayHelper;
import com.welronia.smartestate.android.map.util.MapFilterManager;
import com.welronia.smartestate.android.map.view.MapFilterView;
import com.welronia.smartestate.android.map.view.MapHouseMarkerView;
import com.welronia.smartestate.android.map.view.MapListDialogFragment;
import com.welronia.smartestate.android.map.view.UnderLineTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the two type tabs, the back button and the search button.
 */
public class MapFindHouseActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "MapFindHouseActivity";
    public ImmersionBar immersionBar;
    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    private MapFilterView filterView;
    /**
     * Gets the same queryParams map in initFilter, so filter edits and this activity's edits land
     * in one map. Its filter text at index 0 is the area choice read in the camera and filter
     * callbacks.
     */
    private FilterController filterManager;
    private UnderLineTextView usedHouseTab;
    private UnderLineTextView newHouseTab;
    private MapHouseRepository houseRepository;
    /**
     * Set only from level-2 results. It is null after a tab switch or a zoom-out below 11, and
     * onActivityResult then accepts any search result.
     */
    private List<HouseCluster> houses; // 房源数据
    private CameraUpdate defaultCamera;
    /**
     * Zoom from the previous camera-change finish. Comparing it with the new zoom shows whether
     * zoom 11 was crossed.
     */
    private float lastZoom; // 最后一次缩放级别
    /**
     * Lat/lng of the user's location, or of the city centre when there is no fix. Used as the
     * default camera target.
     */
    private LatLng center; // 地图初始中心点
    private MapOverlayHelper overlayHelper;
    AMapOptions mapOptions = new AMapOptions();

    /**
     * Either "SECOND_HOUSE" or "NEW_HOUSE". onCreate replaces it with the intent extra.
     */
    private String houseType = "SECOND_HOUSE";
    /**
     * Sent with every cluster and building query: cityCode, pageSize, currentPage and houseType,
     * plus canton from the filter and buildingId from a marker tap.
     */
    private Map<String, String> queryParams = new HashMap<>(10);
    /**
     * Level of the last rendered markers. It changes only when a render draws at least one marker.
     */
    private int currentLevel = LEVEL_CANTON;
    private static final int LEVEL_CANTON = 1;
    /**
     * Zoom at which level 2 takes over. Zoom 11 or more asks for level 2, and below 11 for level
     * 1.
     */
    private static final int CANTON_ZOOM_THRESHOLD = 11;
    private static final int DEFAULT_ZOOM = 10;
    /**
     * Holds -1 until onCreate records the initial tab, so the first real tab click is never
     * treated as a repeat.
     */
    private int selectedTabId = -1;
    /**
     * Set by a level-1 marker tap so the following camera-finish fetch picks the level-2 zoom from
     * the result count.
     */
    private boolean zoomedByMarker = false;
    private int pageSize = 100;

    /**
     * onCreate selects the new-house tab only when this extra equals "NEW_HOUSE". Any other value
     * keeps the used-house tab.
     */
    public static void start(Context context, String houseType) {
        Intent intent = new Intent(context, MapFindHouseActivity.class);
        intent.putExtra("HOUSE_TYPE", houseType);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tab ids are fully handled by selectTab. Back and search are checked only when the id is
        // not a tab.
        if (selectTab(id)) return;
        if (id == R.id.nav_back) {
            finish();
        } else if (id == R.id.nav_search) {
            // Request code 1 is the one onActivityResult waits for.
            startActivityForResult(new Intent(this, MapSearchActivity.class), 1);
        }
    }

    /**
     * Returns true for either tab id, including a tap on the tab already selected, which changes
     * nothing. Returns false for any other id so onClick can go on.
     */
    private boolean selectTab(int targetId) {
        if (selectedTabId == targetId) return true;// 已是当前选中的标签
        if (targetId == R.id.used_house) {
            houseType = "SECOND_HOUSE";
            usedHouseTab.showUnderline();
            newHouseTab.hideUnderline();
        } else if (targetId == R.id.new_house) {
            houseType = "NEW_HOUSE";
            usedHouseTab.hideUnderline();
            newHouseTab.showUnderline();
        } else {
            return false;
        }
        // The filter and query get the new type before the reload, so the request uses it. The
        // level-2 list of the old type is dropped.
        filterManager.setHouseType(houseType);
        queryParams.put("houseType", houseType);
        houses = null;
        loadHouses(LEVEL_CANTON);
        // Recorded after the reload starts, so a second tap on the same tab is then ignored.
        selectedTabId = targetId;
        return true;
    }

    /**
     * Always lets a level-2 result choose its own zoom.
     */
    private void loadHouses(final int level) {
        fetchHouses(level, true);
    }

    /**
     * Markers are cleared at once, before the query runs, so the old set never stays up while the
     * request is pending. computeZoom is passed through to renderHouseMarkers.
     */
    private void fetchHouses(final int level, final boolean computeZoom) {
        aMap.clear();
        // No query may carry the building filter of an earlier marker tap, and a level-1 query no
        // canton filter left from an earlier level-2 step either.
        queryParams.remove("buildingId");
        if (level == 1) {
            queryParams.remove("canton");//清除canton
        }
        houseRepository.queryHouses(queryParams, level, new ResultCallback<List<HouseCluster>>() {
            @Override
            public void onResult(List<HouseCluster> houses) {
                // Only level-2 lists are kept. They are what the camera logic and the
                // search-result check rely on.
                if (level == 2) MapFindHouseActivity.this.houses = houses;
                MapFindHouseActivity.this.renderHouseMarkers(houses, level, computeZoom);
            }
        });
    }

    /**
     * Clears the map again, because earlier markers may have been drawn after fetchHouses cleared
     * it. An empty or null list shows a toast and leaves currentLevel unchanged.
     */
    private void renderHouseMarkers(List<HouseCluster> houses, int markerType, boolean computeZoom) {
        if (aMap == null) return;
        aMap.clear();
        if (null == houses || houses.size() < 1) {
            ToastUtils.show(MapFindHouseActivity.this, "该区域没有房源!");
            return;
        }
        int size = houses.size();
        // For example, 25 clusters give zoom 11.8 and 70 give 12.2. A single cluster centres the
        // camera on that cluster at zoom 11.
        if (markerType == 2) {// 小区级别：按数量选择缩放级别
            float zoom;
            if (size <= 5) {
                zoom = CANTON_ZOOM_THRESHOLD;
            } else if (size < 20) {
                zoom = CANTON_ZOOM_THRESHOLD + 0.4f;
            } else if (size < 40) {
                zoom = CANTON_ZOOM_THRESHOLD + 0.8f;
            } else if (size < 60) {
                zoom = CANTON_ZOOM_THRESHOLD + 1f;
            } else {
                zoom = CANTON_ZOOM_THRESHOLD + 1.2f;
            }
            // When computeZoom is false the current zoom is kept, but a single cluster is still
            // moved to the centre.
            if (!computeZoom) zoom = aMap.getCameraPosition().zoom;
            if (size == 1) {
                animateCamera(buildCameraUpdate(new LatLng(houses.get(0).gd_lat, houses.get(0).gd_lon), zoom), null);
            } else {
                animateCamera(buildZoomUpdate(zoom), null);
            }
        }
        List<LatLng> latLngs = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            HouseCluster house = houses.get(i);

            LatLng p = new LatLng(house.gd_lat, house.gd_lon);
            latLngs.add(p);
            MapHouseMarkerView markerView;
            // Level 1 shows the canton name with a count subtitle. Level 2 puts the count in the
            // title for used houses and the price per square metre for new ones, with "待定" when
            // the price is 0 or less.
            if (1 == markerType) {
                markerView = new MapHouseMarkerView(this)
                        .setTitle(house.cantonName)
                        .setFillColor(Color.parseColor("#e62dcab7"))
                        .setSubtitle(house.total + "(套)")
                        .setType(markerType);
            } else if (houseType.equals("SECOND_HOUSE")) {
                markerView = new MapHouseMarkerView(this)
                        .setTitle(house.cantonName + "(" + house.total + "套)")
                        .setFillColor(Color.parseColor("#e62dcab7"))
                        .setType(markerType);
            } else {
                String priceTips;
                if (house.price > 0) {
                    priceTips = house.price + "元/㎡";
                } else {
                    priceTips = "待定";
                }
                markerView = new MapHouseMarkerView(this)
                        .setTitle(house.cantonName + " " + priceTips)
                        .setFillColor(Color.parseColor("#e62dcab7"))
                        .setType(markerType);
            }
            // Set inside the loop, so currentLevel only changes when at least one marker is drawn.
            currentLevel = markerType;
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView);
            MarkerOptions markerOption = new MarkerOptions().position(p).icon(bitmapDescriptor);
            Marker marker = aMap.addMarker(markerOption);
            // The marker-click listener reads the level back from the cluster attached here to
            // choose between zooming in and opening the house list.
            house.canton_level = markerType;
            marker.setObject(house);
            // Each marker grows from scale 0 to full size over 1000 ms.
            ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1);
            animation.setDuration(1000);
            marker.setAnimation(animation);
            marker.startAnimation();

        }

    }

    private void animateCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        // Every animated camera move in this screen lasts 600 ms.
        aMap.animateCamera(update, 600, callback);
    }

    /**
     * Starts from the current camera position, so bearing and tilt are kept. Only target and zoom
     * are replaced.
     */
    private CameraUpdate buildCameraUpdate(LatLng center, float targetZoom) {
        return CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder(aMap.getCameraPosition()).zoom(targetZoom).target(center).build());
    }

    private CameraUpdate buildZoomUpdate(float zoom) {
        return CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder(aMap.getCameraPosition()).zoom(zoom).build());
    }

    /**
     * Sets only the tab state and houseType. There is no reload and no filter update, because
     * onCreate runs the first load itself.
     */
    private void selectNewHouse() {
        houseType = "NEW_HOUSE";
        usedHouseTab.hideUnderline();
        newHouseTab.showUnderline();
        selectedTabId = newHouseTab.getId();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_find_main);
        initImmersionBar();
        if (null != getIntent()) {
            houseType = getIntent().getStringExtra("HOUSE_TYPE");
        }
        mapView = (MapView) findViewById(R.id.baiDu_map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        houseRepository = new MapHouseRepository(this);

        // Default camera target, and the anchor used by zoomToBoundsFromCenter.
        // Without a location fix the map starts at the city's centre.
        UserManager user = UserManager.getInstance();
        boolean located = !TextUtils.isEmpty(user.gpsY);
        // Latitude comes from the Y strings and longitude from the X strings. The chosen strings
        // must parse as doubles, or Double.valueOf throws.
        center = new LatLng(Double.valueOf(located ? user.gpsY : user.centerY), Double
                .valueOf(located ? user.gpsX : user.centerX));
        queryParams.put("cityCode", UserManager.getInstance().getCityCode());
        // One page of up to 100 results is requested, always page 1.
        queryParams.put("pageSize", pageSize + "");
        queryParams.put("currentPage", "1");
        queryParams.put("houseType", houseType);

        filterView = (MapFilterView) findViewById(R.id.map_filter);
        usedHouseTab = (UnderLineTextView) findViewById(R.id.used_house);
        usedHouseTab.setOnClickListener(this);
        newHouseTab = (UnderLineTextView) findViewById(R.id.new_house);
        newHouseTab.setOnClickListener(this);
        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.nav_search).setOnClickListener(this);

        initMap();
        // Records which tab is current so a tap on it is ignored. houseType already went into
        // queryParams above.
        if (houseType.equals("NEW_HOUSE")) selectNewHouse();
        else selectedTabId = usedHouseTab.getId();

        loadHouses(LEVEL_CANTON);
        initFilter();
    }

    /**
     * Sets a white status bar with dark icons that fits the system windows.
     */
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.color_white_bg);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarDarkFont(true, 0.4f);
        immersionBar.init();
    }

    /**
     * The map view needs the host's lifecycle forwarded to it; the other lifecycle methods below
     * do the same.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        houseRepository = null;
        if (null != mapView) mapView.onDestroy();
        if (immersionBar != null) immersionBar.destroy();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Jumps without animation to a box around the points, with 50 px padding. A null or empty
     * list, or no map, does nothing.
     */
    public void zoomToBounds(List<LatLng> los) {
        if (null != los && los.size() > 0) {
            if (aMap == null) {
                return;
            }
            LatLngBounds bounds = MapFilterManager.getBounds(los);
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        }
    }

    /**
     * Same as zoomToBounds, but the box comes from MapFilterManager.getBoundsAround, which is
     * given center as well as the points.
     */
    public void zoomToBoundsFromCenter(List<LatLng> los) {
        if (null != los && los.size() > 0) {
            if (aMap == null) {
                return;
            }
            LatLngBounds bounds = MapFilterManager.getBoundsAround(center, los);
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        }
    }

    /**
     * Keeps the current zoom, bearing and tilt and changes only the target.
     */
    private CameraUpdate buildCenterUpdate(LatLng latLng) {
        return CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder(aMap.getCameraPosition()).target(latLng).build());
    }

    private void showHouseMarkers(List<HouseCluster> houses, int type) {
        renderHouseMarkers(houses, type, true);
    }

    /**
     * When the filter sets a canton, the camera goes to that canton at zoom 11 (10 + 1) and level
     * 2 is fetched. Any other change refetches at the current level.
     */
    private void initFilter() {
        filterManager = new FilterController(this, houseRepository)
                .setFilterView(filterView)
                .setParams(queryParams)
                .setHouseType(houseType)
                .setFilterListener(new FilterController.FilterListener() {
                    @Override
                    public void onFilterChanged(Map<String, String> params) {
                        if (!TextUtils.isEmpty(params.get("canton"))) {// 选区域
                            zoomTo(houseRepository.getCantonLocation(filterManager.getFilterText(0), houseType), 1f);
                            loadHouses(2);
                        } else {
                            loadHouses(currentLevel);
                        }
                    }

                }).init();
    }

    /**
     * The camera starts at center, zoom 10. lastZoom is set to match, so the first camera finish
     * compares against 10.
     */
    private void initMap() {
        aMap.setMyLocationEnabled(true);//  true显示小蓝点
        defaultCamera = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(center).zoom(DEFAULT_ZOOM).bearing(0).tilt(0).build());
        animateCamera(defaultCamera, null);
        lastZoom = DEFAULT_ZOOM;
        aMap.setMyLocationEnabled(false);//不需要蓝点
        uiSettings = aMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);// 禁止地图倾斜
        uiSettings.setCompassEnabled(true);
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Taps rejected by ClickUtils.isValidClick return false and are not consumed.
                if (!ClickUtils.isValidClick()) return false;
                Object o = marker.getObject();
                if (o instanceof HouseCluster) {
                    HouseCluster cluster = (HouseCluster) o;
                    // Trace from zoom 10: the camera goes to zoom 11 and the area filter now holds
                    // the canton name. The camera finish then passes the early checks and calls
                    // fetchHouses(2, true), and the level-2 zoom is picked from the result count.
                    if (cluster.canton_level == 1) {//点击到达小区级别
                        filterManager.setFilterText(0, cluster.cantonName);
                        zoomedByMarker = true;
                        zoomTo(new LatLng(cluster.gd_lat, cluster.gd_lon), 1f);
                    } else if (cluster.canton_level == 2) {
                        // buildingId stays in queryParams until the next cluster fetch removes it.
                        queryParams.put("buildingId", "" + cluster.id);
                        // The building's houses open in a list dialog that is told the current
                        // houseType.
                        houseRepository.queryBuildingHouses(queryParams, new ResultCallback<List<HouseItem>>() {
                            @Override
                            public void onResult(List<HouseItem> houseItems) {
                                // Not shown once the screen has stopped or saved its state.
                                if (getSupportFragmentManager().isStateSaved()) return;
                                MapListDialogFragment f =
                                        new MapListDialogFragment()
                                                .setHouses(houseItems).setHouseType(houseType);
                                f.show(getSupportFragmentManager(), "house_list");
                            }
                        });
                    }
                    // Cluster taps are consumed. Other markers return false so the map handles
                    // them as usual.
                    return true;
                }
                return false;
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                String area = filterManager.getFilterText(0);

                // At zoom 11.8 or more on two finishes in a row, or below 11 with an area set and
                // a level-2 list kept, the area filter is reset and nothing is fetched, as long as
                // canton is not in queryParams. lastZoom is left as it was.
                if (
                        ((zoom >= 11.8 &&
                                lastZoom >= 11.8) ||
                                (zoom < CANTON_ZOOM_THRESHOLD && !area.equals("区域") && houses != null))
                                        && !queryParams.containsKey("canton")) {
                    filterManager.resetFilter(0);
                    return;
                }

                LogUtils.debug("------>zoom = " + zoom + " lastZoom =" + lastZoom);
                if ((lastZoom < CANTON_ZOOM_THRESHOLD && zoom < CANTON_ZOOM_THRESHOLD) ||
                        (((lastZoom >= CANTON_ZOOM_THRESHOLD && zoom >= CANTON_ZOOM_THRESHOLD)) && currentLevel != LEVEL_CANTON)) {
                    lastZoom = zoom;
                    return;
                }

                // Crossing below 11 drops the level-2 list, resets the area filter and animates
                // back to the default camera.
                if (zoom < CANTON_ZOOM_THRESHOLD) {
                    houses = null;
                    filterManager.resetFilter(0);
                    animateCamera(defaultCamera, null);
                }

                boolean filterArea = "区域".equals(area) || "不限".equals(area);

                int type = zoom >= CANTON_ZOOM_THRESHOLD ? 2 : 1;
                // The canton markers stay up to zoom 12.5 while no area is chosen.
                if (currentLevel == LEVEL_CANTON && (filterArea) && (zoom < CANTON_ZOOM_THRESHOLD + 1.5)) {
                    lastZoom = zoom;
                    return;
                }
                // computeZoom is true only after a level-1 marker tap or when going below 11,
                // where level-1 rendering ignores it anyway.
                fetchHouses(type, zoom < CANTON_ZOOM_THRESHOLD || zoomedByMarker);
                zoomedByMarker = false;
                lastZoom = zoom;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            HouseSearchResult result = (HouseSearchResult) data.getSerializableExtra("searchResult");
            if (houses != null) {
                boolean found = false;
                for (int i = 0; i < houses.size(); i++) {
                    if (houses.get(i).id == result.id) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    result = null;
                }
            }

            if (null == result) {
                ToastUtils.show(this, "没有该小区!");
                return;
            }
            zoomTo(new LatLng(result.latitude, result.longitude), 6f);
        }
    }

    /**
     * targetZoom is an offset added to DEFAULT_ZOOM: 1f gives 11 and 6f gives 16.
     */
    private void zoomTo(LatLng center, float targetZoom) {
        animateCamera(buildCameraUpdate(center, DEFAULT_ZOOM + targetZoom), null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mapView)
            mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mapView)
            mapView.onResume();
    }


}
