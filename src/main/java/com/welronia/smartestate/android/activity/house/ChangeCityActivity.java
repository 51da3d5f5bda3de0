/*
 * Shows the list of open cities and lets the user pick one or take the city found by location,
 * then returns the choice to the calling activity. A worker thread started by refreshData fetches
 * the list into citylist and signals mHandler with one of the two codes onHandleMessage switches
 * on. On success the list is sorted, its names are copied into webNameArr and MyListAdapter is
 * attached. Both choices write the static city fields on HouseApplication, post a ChangeCityEvent
 * and set a result before finishing. EventBus registration spans onCreate to onDestroy so that
 * onEventMainThread can refresh the located city name.
 */
package com.welronia.smartestate.android.activity.house;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.data.dto.CityDTO;
import com.welronia.smartestate.android.data.dto.CityListDTO;
import com.welronia.smartestate.android.event.ChangeCityEvent;
import com.welronia.smartestate.android.event.UpdateLocationEvent;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.message.NetworkMessage;
import com.welronia.smartestate.android.utils.ToastTools;

import de.greenrobot.event.EventBus;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * 开通城市列表.
 *
 */
public class ChangeCityActivity extends BasicAct {

    /**
     * Intent extra key under which startAction passes the current city string, read back by
     * initData into citys.
     */
    public static String CITY_NAME = "city_name";
    private ImageView backImg;
    private MyListAdapter adapter;

    private CityListDTO citylist;

    private RelativeLayout rlLocationCity;
    private TextView tx_gps_cityname;
    /**
     * Display names in the same order as citylist.getInfo() after sorting, so a row position
     * indexes both lists alike.
     */
    private ArrayList<String> webNameArr;
    /**
     * City string from the caller, used by getView to highlight matching rows.
     */
    private String citys = "";
    private ListView list;
    private ListView listview;
    private TextView refreshCity;

    /**
     * Launches with request code 0; the caller gets result 2 with cityName and cityArea extras for
     * a list pick, or result 3 with no extras for the located city.
     */
    public static void startAction(Activity pActivity, String city) {
        Intent intent = new Intent(pActivity, ChangeCityActivity.class);
        intent.putExtra(CITY_NAME, city);
        pActivity.startActivityForResult(intent, 0);
    }

    protected void onHandleMessage(Message msg) {
        dismissNewDialog();
        switch (msg.what) {
            case NetworkMessage.DATA_FINISH_SUCCESS_MESSAGE:
                ChineseCharComp cmp = new ChineseCharComp();
                // Sorting must come before webNameArr is built and before the adapter is set,
                // because getView and the click listener index citylist by row position.
                Collections.sort(citylist.getInfo(), cmp);
                webNameArr = new ArrayList<String>();
                for (int i = 0; i < citylist.getInfo().size(); i++) {
                    webNameArr.add(citylist.getInfo().get(i).getValue());
                }
                // The adapter is created only here, after webNameArr is filled, so getCount never
                // reads the list before it exists.
                adapter = new MyListAdapter(this);
                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                break;
            case NetworkMessage.DATA_FINISH_FAIL_MESSAGE:
                ToastTools.show(this, "系统没有初始化城市", -1);
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            // Copies the located area and name into the current-city fields, so the choice is the
            // GPS city rather than a list entry.
            case R.id.relay_nowcity:
                if (HouseApplication.mCurrentLocationCityArea == null) break; // not located yet: the city stays
                HouseApplication.mCurrentCityArea = HouseApplication.mCurrentLocationCityArea;
                HouseApplication.mCurrentCityName = HouseApplication.mCurrentLoctionCityName;
                EventBus.getDefault().post(new ChangeCityEvent());
                // Result 3 carries an empty intent; callers that need the city must read the
                // HouseApplication static fields instead.
                setResult(3, new Intent());
                finish();
                break;
            // Asks the location client for a new fix; the new name is shown when onEventMainThread
            // receives an UpdateLocationEvent.
            case R.id.refresh_location:
                showDialog();
                HouseApplication mApplication = (HouseApplication) getApplication();
                mApplication.mLocationClient.requestLocation();
                dismissDialog();
                break;
        }
    }

    protected void initView() {
        setContentView(R.layout.change_city_activity);
        backImg = (ImageView) findViewById(R.id.common_back);
        rlLocationCity = (RelativeLayout) findViewById(R.id.relay_nowcity);
        tx_gps_cityname = (TextView) findViewById(R.id.tx_gps_cityname);
        refreshCity = (TextView) findViewById(R.id.refresh_location);
        tx_gps_cityname.setText(HouseApplication.mCurrentLoctionCityName);

        list = (ListView) findViewById(R.id.list);
        listview = (ListView) findViewById(R.id.listview);
        // Position maps straight into citylist.getInfo(), which works because rows mirror that
        // list one to one after sorting.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String currentCityName = citylist.getInfo().get(position).getValue();
                String currentCityArea = citylist.getInfo().get(position).getKey();
                Intent intent = new Intent();
                intent.putExtra("cityName", currentCityName);
                intent.putExtra("cityArea", currentCityArea);

                // The static fields are set before the event is posted, so subscribers handling
                // ChangeCityEvent read the new city.
                HouseApplication.mCurrentCityArea = currentCityArea;
                HouseApplication.mCurrentCityName = currentCityName;

                EventBus.getDefault().post(new ChangeCityEvent());
                setResult(2, intent);
                finish();
            }
        });

        refreshData(0);

    }

    protected void initListener() {
        rlLocationCity.setOnClickListener(this);
        refreshCity.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    protected void initData() {
        citys = mIntent.getStringExtra(CITY_NAME);
    }

    /**
     * The fetch runs off the main thread; only the handler message, handled on the thread that
     * owns mHandler, touches views.
     */
    protected void refreshData(int flag) {
        showLoadingDialog("正在获取城市...");
        new Thread() {
            public void run() {
                try {
                    // citylist is assigned on the worker thread and read only after the message
                    // arrives; a MessagingException leaves it unchanged and sends the fail code
                    // instead.
                    citylist = app.getApiManager().getOpenCity();
                    mHandler.sendEmptyMessage(NetworkMessage.DATA_FINISH_SUCCESS_MESSAGE);
                } catch (MessagingException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(NetworkMessage.DATA_FINISH_FAIL_MESSAGE);
                }
            }
        }.start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it can update the TextView directly; a null event is treated as
     * a failed location.
     */
    public void onEventMainThread(UpdateLocationEvent event) {
        dismissDialog();
        if (null == event || !event.isRefreshSuccess()) {
            ToastTools.show(this, "定位失败", -1);
        } else {
            if (tx_gps_cityname != null) {
                tx_gps_cityname.setText(HouseApplication.mCurrentLoctionCityName);
            }
        }
    }

    /**
     * Orders cities by code first, and by display name only when codes are equal.
     */
    private class ChineseCharComp implements Comparator<CityDTO> {
        RuleBasedCollator collator = null;

        public ChineseCharComp() {
            collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
        }

        /**
         * Both compares are plain String.compareTo, so for codes "bj" and "bd" the result is
         * positive and "bd" sorts first; equal codes fall through to comparing values.
         */
        public int compare(CityDTO lhs, CityDTO rhs) {
            int flag = lhs.getCode().compareTo(rhs.getCode());
            if (flag == 0) {
                flag = lhs.getValue().compareTo(rhs.getValue());
            }
            return flag;
        }
    }

    private class MyListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MyListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // Row count follows webNameArr, which has one entry per element of citylist.getInfo().
            return webNameArr.size();
        }

        public Object getItem(int position) {
            return webNameArr.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.city_list_item, null);
                holder = new ViewHolder();
                holder.layout = (LinearLayout) convertView.findViewById(R.id.lay_bg);
                holder.firstCharHintTextView = (TextView) convertView.findViewById(R.id.text_first_char_hint);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.content);
                holder.chekcCity = (ImageView) convertView.findViewById(R.id.img_checked_city);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameTextView.setText(webNameArr.get(position));
            // The previous row's code decides whether this row starts a new letter group; row 0
            // compares against a space, so it gets a header unless its code starts with a space.
            int idx = position - 1;
            char previewChar;
            if (idx >= 0) {

                // With codes "bd", "bj", "cd" at rows 0 to 2, row 1 sees 'B' against 'B' and hides
                // its header, while row 2 sees 'C' against 'B' and shows "C".
                previewChar = citylist.getInfo().get(idx).getCode().charAt(0);

            } else {
                previewChar = ' ';
            }

            char currentChar = citylist.getInfo().get(position).getCode().charAt(0);
            // Highlighting is a substring test, so a caller value "上海市" highlights the entry named
            // "上海", and several rows can be highlighted at once.
            if (citys.indexOf(citylist.getInfo().get(position).getValue()) >= 0) {
                holder.layout.setBackgroundColor(0xFFF4553B);
                holder.nameTextView.setTextColor(0xFFFFFFFF);
            } else {
                // Both branches set background and text color, so a reused row never keeps the
                // colors of a city it showed before.
                holder.layout.setBackgroundResource(R.drawable.city_choose_list_item_selector);
                holder.nameTextView.setTextColor(0xFF888888);
            }
            previewChar = Character.toUpperCase(previewChar);
            currentChar = Character.toUpperCase(currentChar);
            // show the initial-letter header only at the start of each letter group
            if (currentChar != previewChar) {
                // The else branch must hide the header again for reused rows.
                holder.firstCharHintTextView.setVisibility(View.VISIBLE);
                holder.firstCharHintTextView.setText(String.valueOf(currentChar));
            } else {
                holder.firstCharHintTextView.setVisibility(View.GONE);
            }

            return convertView;
        }

        public final class ViewHolder {
            public TextView orderTextView;
            public ImageView imgView;
            public TextView urlTextView;

            public LinearLayout layout;
            public TextView firstCharHintTextView;
            public TextView nameTextView;
            public ImageView chekcCity;

        }

    }


    class UserCityBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the current city name, not the located one, and announces a successful
            // location whenever a broadcast reaches it.
            tx_gps_cityname.setText(HouseApplication.mCurrentCityName);
            Toast.makeText(ctx, "定位成功", Toast.LENGTH_SHORT).show();
        }

    }
}
