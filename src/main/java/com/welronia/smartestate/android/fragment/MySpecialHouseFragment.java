/*
 * Screen for the special-offer houses the user has saved. The IDs are kept as one comma-joined
 * string under the key "specialHouseId" in the private preferences file "saveHouse".
 * getCollectionHouse reads that string into a de-duplicated, newest-first list and a matching
 * joined string. saveCollectionHouse overwrites the stored string. The lifecycle and click hooks
 * from BasicAct are all empty.
 */
package com.welronia.smartestate.android.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.utils.StringUtil;

import java.util.ArrayList;

/**
 * 我关注过的    特价房源
 *
 */
public class MySpecialHouseFragment extends BasicAct{

    /** 整套收藏字符串, 格式: a,b,c */
    private String mCollectionString = new String();
    /** 房源收藏ID列表 */
    private ArrayList<String> collectionLists = new ArrayList<String>();

    /**
     * If the stored value is empty, the method returns early and both fields keep their previous
     * contents.
     */
    private void getCollectionHouse(){
        SharedPreferences mCollectionPreferences = getSharedPreferences("saveHouse", Context.MODE_PRIVATE);
        String noDulicateString = mCollectionPreferences.getString("specialHouseId", "");
        if(!StringUtil.isEmpty(noDulicateString)){

            String[] strings = noDulicateString.split(",");
            collectionLists.clear();
            mCollectionString = new String();
            // 倒序去重，最近保存的排在前面
            for (int i = strings.length-1; i >= 0; i--) {
                if(!collectionLists.contains(strings[i])){
                    collectionLists.add(strings[i]);
                    mCollectionString += strings[i] + ",";
                }
            }
            // Drops the trailing comma left by the loop, so "c,a,b," becomes "c,a,b".
            if(mCollectionString.length() > 0){
                mCollectionString = mCollectionString.substring(0, mCollectionString.length()-1);
            }
        }
    }

    /**
     * 存入sharepreference
     */
    private void saveCollectionHouse(String content) {
        // Writes to the same file and key that getCollectionHouse reads. The new content replaces
        // the old ID string whole.
        SharedPreferences mCollectionPreferences = getSharedPreferences("saveHouse", Context.MODE_PRIVATE);
        //获取编辑器
        SharedPreferences.Editor editor = mCollectionPreferences.edit();
        //存入ID串
        editor.putString("specialHouseId", content);
        //提交
        editor.commit();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void refreshData(int type) {

    }

    @Override
    public void onClick(View v) {

    }
}
