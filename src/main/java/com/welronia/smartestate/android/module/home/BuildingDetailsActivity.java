/*
 * Shows one building as a tab strip of its units over a pager, with each page being a UnitFragment
 * for that unit's floors and rooms. start packs the building name, the id, the unit list as JSON
 * and an optional project id into the Intent; initView unpacks them and builds the pager adapter
 * from the unit list. The tabs take their titles from the adapter, so tabs and pages always match
 * one to one.
 */
package com.welronia.smartestate.android.module.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welronia.common.base.BaseActivity;
import com.welronia.common.utils.JsonUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.BuildingDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One building of a project: a tab per unit, each unit's floors and rooms in a UnitFragment.
 */
public class BuildingDetailsActivity extends BaseActivity {

    private static final String EXTRA_BUILDING_NAME = "building_name";
    private static final String EXTRA_BUILDING_ID = "project_building_id";
    private static final String EXTRA_UNIT_INFOS = "unit_infos";
    private static final String EXTRA_PROJECT_ID = "project_id";

    public static void start(Activity activity, String buildingName, long projectBuildingId,
                             List<BuildingDetail.BuildingUnit.UnitInfo> unitInfos) {
        // Starts the screen with no project id, which reaches UnitFragment as null.
        start(activity, buildingName, projectBuildingId, unitInfos, null);
    }

    /**
     * projectId picks the consultant shown on a room's detail page.
     */
    public static void start(Activity activity, String buildingName, long projectBuildingId,
                             List<BuildingDetail.BuildingUnit.UnitInfo> unitInfos, String projectId) {
        Intent intent = new Intent(activity, BuildingDetailsActivity.class);
        intent.putExtra(EXTRA_BUILDING_NAME, buildingName);
        intent.putExtra(EXTRA_BUILDING_ID, projectBuildingId);
        // The unit list travels as a JSON string made by Gson, so UnitInfo needs no Parcelable or
        // Serializable; initView reads it back as an array.
        intent.putExtra(EXTRA_UNIT_INFOS, new Gson().toJson(unitInfos));
        intent.putExtra(EXTRA_PROJECT_ID, projectId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_building_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        final String buildingName = getIntent().getStringExtra(EXTRA_BUILDING_NAME);
        // A missing building id reads as 0.
        final long buildingId = getIntent().getLongExtra(EXTRA_BUILDING_ID, 0);
        final String projectId = getIntent().getStringExtra(EXTRA_PROJECT_ID);
        BuildingDetail.BuildingUnit.UnitInfo[] infos =
                JsonUtils.fromJson(getIntent().getStringExtra(EXTRA_UNIT_INFOS), BuildingDetail.BuildingUnit.UnitInfo[].class);
        final List<BuildingDetail.BuildingUnit.UnitInfo> units =
                infos == null ? new ArrayList<BuildingDetail.BuildingUnit.UnitInfo>() : Arrays.asList(infos);

        ((TextView) findViewById(R.id.tv_building_details_title)).setText(buildingName);
        findViewById(R.id.iv_back).setOnClickListener(this);

        ViewPager pager = findViewById(R.id.vp_building_units);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                BuildingDetail.BuildingUnit.UnitInfo unit = units.get(position);
                UnitFragment fragment = new UnitFragment();
                // Every fragment gets the same building id, name and project id, and only its own
                // unit's id and name.
                fragment.setUnitInfo((int) unit.unitId, buildingId, buildingName, unit.unitName, projectId);
                return fragment;
            }

            @Override
            public int getCount() {
                return units.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return units.get(position).unitName;
            }
        });
        ((TabLayout) findViewById(R.id.tl_building_units)).setupWithViewPager(pager);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here, and it closes the screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
