/*
 * Builds a detail screen from a layout and fills its middle section with three inflated copies of
 * a detail row. Other code opens it through actionToUnCooperationAct, which starts it with no
 * extras. A background task, when run, fetches house details through the API manager using its
 * first argument as the id, keeping a progress dialog up until it returns.
 */
package com.welronia.smartestate.android.activity.house;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.data.dto.UnBuildHouseBean2;
import com.welronia.smartestate.android.exception.MessagingException;

public class UnCooperationHouseDetailAct extends BasicAct {
    
    private static final String TAG = "UnCooperationHouseDetailAct";
    private LayoutInflater mInflater;
    
    private ScrollView mRootView;
    private LinearLayout llMiddileMainLayout;
    private TextView tvNodataNotTextView;
    
    /**
     * Starts the screen from any Context without extras.
     */
    public static void actionToUnCooperationAct(Context context) {
        Intent mIntent = new Intent(context, UnCooperationHouseDetailAct.class);
        context.startActivity(mIntent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
    
    @Override
    protected void initView() {
        setContentView(R.layout.un_cooper_house_detial_main_layout);
        // The inflater is created here because addMiddleLayout, called next, needs it.
        mInflater = LayoutInflater.from(this);
        llMiddileMainLayout =
                (LinearLayout) findViewById(R.id.build_middle_detail_main_layout);
        addMiddleLayout();
    }
    
    /**
     * 添加中间的详情View
     */
    public void addMiddleLayout() {
        
        // Inflating with a null parent drops each row's XML layout params, so every row gets its
        // own: wrap width, match height and a 20-pixel top margin.
        for (int i = 0; i < 3; i++) {
            RelativeLayout mLayout =
                    (RelativeLayout) mInflater
                            .inflate(
                                    R.layout.uncooper_housedetail_middledetail_layout,
                                    null);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mParams.topMargin = 20;
            mLayout.setLayoutParams(mParams);
            
            llMiddileMainLayout.addView(mLayout);
        }
        
    }
    
    @Override
    public void onClick(View v) {
    
    }
    
    @Override
    protected void initListener() {
        // Clicks on the middle container go to onClick.
        llMiddileMainLayout.setOnClickListener(this);
    }
    
    @Override
    protected void initData() {
    
    }
    
    @Override
    protected void refreshData(int flag) {
    
    }
    
    private class UnBuildDetailTask extends
            AsyncTask<String, Void, UnBuildHouseBean2> {
        
        String errorMess;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up until onPostExecute closes it.
            showDialog("正在获取楼盘详情");
        }
        
        @Override
        protected UnBuildHouseBean2 doInBackground(String... params) {
            UnBuildHouseBean2 unBuildHouseDetail = null;
            try {
                unBuildHouseDetail =
                        app.getApiManager().getUnBuildHouseDetail(
                                params[0]);
            } catch (MessagingException e) {
                // A MessagingException keeps its message in errorMess and the task returns null.
                errorMess = e.getMessage();
            }
            return unBuildHouseDetail;
        }
        
        @Override
        protected void onPostExecute(UnBuildHouseBean2 result) {
            dismissDialog();
            if (result != null) {
                if ("0".equals(result.getResultCode())) {
                    
                }
            }
            super.onPostExecute(result);
        }
    }
}
