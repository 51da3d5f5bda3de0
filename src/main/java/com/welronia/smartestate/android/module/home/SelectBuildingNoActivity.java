/*
 * A three-step picker lets the user choose a building, then a unit, then a room on a floor, and
 * then reports the combined address. The level field records the current step and drives which
 * adapter the single RecyclerView shows, what the search box filters and what back does. Each step
 * loads its list from ApiClient. Buildings and units share items and BuildingAdapter, and floors
 * use FloorAdapter. Tapping a room posts an UPDATE_BUILDING_NO event with the address text and
 * closes the screen.
 */
package com.welronia.smartestate.android.module.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.event.EventBus;
import com.welronia.common.event.EventMessage;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.ClickUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.Building;
import com.welronia.smartestate.android.entry.Floor;
import com.welronia.smartestate.android.entry.Unit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectBuildingNoActivity extends BaseTitleBarActivity {

  @BindView(R.id.search_et)
  EditText searchEt;

  @BindView(R.id.list_view)
  RecyclerView recyclerView;

  @BindView(R.id.edit_btn)
  Button editBtn;

  /**
   * Full, unfiltered list for levels 0 and 1. Filtering hands the adapter a copy, so this list
   * stays the source for later searches.
   */
  private List<NoItem> items = new ArrayList<>();
  private List<Floor> floors = new ArrayList<>();

  private BuildingAdapter buildingAdapter;
  private FloorAdapter floorAdapter;

  // 0: building list, 1: unit list, 2: floor/room list
  private int level;
  /**
   * Read from the intent extra in initView and left at 0 when the extra is absent.
   */
  private int projectOrBuildingId;
  private int selectedBuildingId;
  private int selectedUnitId;

  public static void start(Activity activity, int buildingId) {
    Intent intent = new Intent(activity, SelectBuildingNoActivity.class);
    intent.putExtra("BUILDING_ID_OR_PROJECT_ID", buildingId);
    activity.startActivity(intent);
  }

  @Override
  public void initView(Bundle bundle) {
    setTitleBarResources(-1, R.string.string_building_no1, -1, R.drawable.nav_back, -1);

    editBtn.setOnClickListener(this);

    if (getIntent() != null) {
      projectOrBuildingId = getIntent().getIntExtra("BUILDING_ID_OR_PROJECT_ID", 0);
    }

    setupLists();
  }

  @SuppressLint("CheckResult")
  private void setupLists() {

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setNestedScrollingEnabled(false);

    buildingAdapter = new BuildingAdapter(R.layout.item_building_no, items);
    floorAdapter = new FloorAdapter(R.layout.item_floor_room_no, floors);
    recyclerView.setAdapter(buildingAdapter);

    // level changes before the request returns. The unit and floor lists are emptied when their
    // request starts, and items is refilled only on a non-empty successful response.
    buildingAdapter.setOnItemClickListener((BaseQuickAdapter adapt, View view, int position) -> {
      // Position indexes the adapter's current data, which may be a filtered copy, so the item is
      // read from the adapter rather than from items.
      NoItem item = (NoItem) adapt.getData().get(position);
      // There is no case for level 2 because at that level the recycler shows floorAdapter, so
      // this listener does not fire.
      switch (level) {
        case 0:
          level = 1;
          selectedBuildingId = item.id;
          loadUnitList(item.id);
          break;
        case 1:
          level = 2;
          selectedUnitId = item.id;
          recyclerView.setAdapter(floorAdapter);
          loadFloorList(item.id);
          break;
      }

      // Clearing the search text is itself a text change, so after the debounce the filter runs
      // with an empty string, which every name contains, and republishes the whole current list.
      updateSearchHint();
    });

    // textChanges emits the current text on subscription, and skip(1) drops the first value that
    // gets through the one-second debounce.
    RxTextView.textChanges(searchEt)
        .debounce(1, TimeUnit.SECONDS)
        .skip(1)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<CharSequence>() {
          @Override
          public void accept(CharSequence o) throws Exception {
            filter(o);
          }

          public void filter(CharSequence s) throws Exception {
            if (level == 0 || level == 1) {
              List<NoItem> filterList = new ArrayList<>();
              for (NoItem NoItem : items) {
                // Case-sensitive substring match: searching "3" keeps both "3" and "13".
                if (NoItem.name.contains(s)) {
                  filterList.add(NoItem);
                }
              }
              buildingAdapter.setNewData(filterList);

            } else if (level == 2) {
              List<Floor> filterList = new ArrayList<>();
              for (Floor NoItem : floors) {
                if (NoItem.name.contains(s)) {
                  filterList.add(NoItem);
                }
              }
              floorAdapter.setNewData(filterList);
            }
          }
        });

    loadBuildingList();
  }

  @Override
  public void onBackPressed() {
    // Each step back reloads the parent level from the server instead of reusing cached data. Only
    // level 0 actually leaves the screen.
    switch (level) {
      case 0:
        super.onBackPressed();
        break;
      case 1:
        level = 0;
        loadBuildingList();
        break;
      case 2:
        level = 1;
        // At level 2 the floor adapter is attached, so the building adapter must be restored
        // before units reload into it.
        recyclerView.setAdapter(buildingAdapter);
        loadUnitList(selectedBuildingId);
        break;
    }

    updateSearchHint();
  }

  private void loadBuildingList() {
    ApiClient.getInstance().getBuildings(projectOrBuildingId)
        .subscribe(new ApiCallback<List<Building>>() {
          @Override
          public void onSuccess(List<Building> resp) {
            // A null or empty response changes nothing, so whatever items and the adapter held
            // before stays on screen.
            if (resp != null && resp.size() > 0) {
              items.clear();
              for (Building building : resp) {
                items.add(new NoItem(building.id, building.loudongName));
              }
              // Passing items itself makes it the adapter's data, so a later items.clear() also
              // empties what the adapter shows.
              buildingAdapter.setNewData(items);
            }
          }

          @Override
          public void onError(ApiError.ApiException e) {
            // Errors only show a toast, and level stays where the click or back press set it.
            ToastUtils.show(SelectBuildingNoActivity.this, e.message);
          }
        });
  }

  private void loadUnitList(int buildingId) {
    // Emptied before the request so the previous level's rows cannot be tapped while units load.
    items.clear();
    buildingAdapter.setNewData(items);
    ApiClient.getInstance().getUnits(buildingId)
        .subscribe(new ApiCallback<List<Unit>>() {
          @Override
          public void onSuccess(List<Unit> resp) {
            if (resp != null && resp.size() > 0) {
              items.clear();
              for (Unit unit : resp) {
                items.add(new NoItem(unit.id, unit.unitName));
              }
              buildingAdapter.setNewData(items);
            }
          }

          @Override
          public void onError(ApiError.ApiException e) {
            ToastUtils.show(SelectBuildingNoActivity.this, e.message);
          }
        });
  }

  private void loadFloorList(int unitId) {
    // A new list is assigned instead of clearing, because floors may be the previous response list
    // that the adapter still holds.
    floors = new ArrayList<>();
    floorAdapter.setNewData(floors);
    ApiClient.getInstance().getFloors(unitId)
        .subscribe(new ApiCallback<List<Floor>>() {
          @Override
          public void onSuccess(List<Floor> resp) {
            if (resp != null && resp.size() > 0) {
              floors = resp;
              floorAdapter.setNewData(floors);
            }
          }

          @Override
          public void onError(ApiError.ApiException e) {
            ToastUtils.show(SelectBuildingNoActivity.this, e.message);
          }
        });
  }

  private void updateSearchHint() {
    searchEt.setText("");
    switch (level) {
      case 0:
        setTitleText("楼栋(号)");
        searchEt.setHint("请输入楼栋进行搜索");
        break;
      case 1:
        setTitleText("单元号");
        searchEt.setHint("请输入单元进行搜索");
        break;
      case 2:
        setTitleText("门牌号");
        searchEt.setHint("请输入楼层进行搜索");
        break;
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_select_building_no;
  }

  /**
   * The left title-bar view goes through onBackPressed, so it steps up one level just like the
   * system back key.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.edit_btn:
        if (ClickUtils.isValidClick()) {
          startActivity(new Intent(SelectBuildingNoActivity.this, EditBuildingNoActivity.class));
          // The picker is closed so that the editing screen replaces it.
          finish();
        }
        break;
      case R.id.layout_titlebar_base_left:
        onBackPressed();
        break;
    }
  }

  /**
   * Serves both levels 0 and 1. The suffix is chosen from level when each row binds: the building
   * suffix at level 0 and the unit suffix otherwise.
   */
  class BuildingAdapter extends BaseQuickAdapter<NoItem, BaseViewHolder> {

    public BuildingAdapter(int layoutResId, @Nullable List<NoItem> data) {
      super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoItem item) {
      helper.setText(R.id.content_tv,
          item.name + (level == 0 ? "栋(号)" : "单元"));

    }
  }

  class FloorAdapter extends BaseQuickAdapter<Floor, BaseViewHolder> {

    public FloorAdapter(int layoutResId, @Nullable List<Floor> data) {
      super(layoutResId, data);
    }

    /**
     * Every bind builds a fresh four-column room grid and a new RoomAdapter from the floor's
     * roomList.
     */
    @Override
    protected void convert(BaseViewHolder helper, Floor item) {
      helper.setText(R.id.floor_tv, item.name + "楼");

      RecyclerView roomRecycler = helper.getView(R.id.room_recycler);
      // With four columns, a floor with 6 rooms shows a row of 4 and then a row of 2.
      roomRecycler.setLayoutManager(new GridLayoutManager(SelectBuildingNoActivity.this, 4));
      RoomAdapter roomAdapter = new RoomAdapter(R.layout.item_room_no, item.roomList);
      roomRecycler.setAdapter(roomAdapter);

      roomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapt, View view, int position) {
          Floor.Room room = (Floor.Room) adapt.getData().get(position);
          // For example, building "3", unit "2" and room "301" give "3栋2单元301室".
          String buildNo =
              room.loudongName + "栋" + room.unitName + "单元" + room.roomName + "室";
          EventBus.getInstance().post(
              new EventMessage(EventMessage.EventType.UPDATE_BUILDING_NO, buildNo));
          finish();
        }
      });

      // Tapping the floor label switches its room grid between VISIBLE and GONE.
      helper.getView(R.id.floor_tv).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          roomRecycler
              .setVisibility(roomRecycler.getVisibility() == View.VISIBLE ? View.GONE
                  : View.VISIBLE);
        }
      });
    }
  }

  class RoomAdapter extends BaseQuickAdapter<Floor.Room, BaseViewHolder> {

    public RoomAdapter(int layoutResId, @Nullable List<Floor.Room> data) {
      super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Floor.Room item) {
      helper.setText(R.id.room_tv, item.roomName);
    }
  }

  /**
   * An id and name pair used for both buildings and units. The id is what the next level's request
   * is made with.
   */
  class NoItem {

    public int id;
    public String name;

    public NoItem(int id, String name) {
      this.id = id;
      this.name = name;
    }
  }
}
