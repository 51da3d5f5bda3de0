/*
 * Walks the user through a list of image files one at a time, asks for one label per image, and
 * returns the chosen label keys to the caller. initView reads the IMAGE_LIST extra, shows the
 * first image and fills a three-column grid of labels. Tapping a label stores its key at
 * currentIndex in labelKeys, and the next button moves on only once a key exists for the current
 * image. After the last image, labelKeys is returned as the LABEL_LIST extra with RESULT_OK. Six
 * fixed labels are added locally, and a non-empty server response replaces that list.
 */
package com.welronia.smartestate.android.module.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welronia.common.base.BaseActivity;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.LogUtils;
import com.welronia.common.utils.StatusBarUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.HouseConfigItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectLabelActivity extends BaseActivity {


    @BindView(R.id.show_pic_img)
    ImageView picImg;

    @BindView(R.id.edit_num_tv)
    TextView numTv;

    @BindView(R.id.next_image_tv)
    TextView nextTv;

    /**
     * Handles both bound views: the title-bar back view closes the screen, and the next view
     * advances to the following image.
     */
    @OnClick({R.id.title_left, R.id.next_image_tv})
    void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;

            case R.id.next_image_tv:
                // labelKeys.size() is always currentIndex or currentIndex + 1, so equality means
                // no label has been picked for the current image yet.
                if (currentIndex == labelKeys.size()) {
                    ToastUtils.show(this, "请为图片选择标签");
                    return;
                }
                // This is checked before the increment. With 3 images it fires when leaving index
                // 1, so the button reads the finish text while the last image is shown.
                if (currentIndex == imagePaths.size() - 2) {

                    nextTv.setText("完成");
                }
                // Clears the highlighted label so the next image starts with no pick shown.
                resetChecks();
                currentIndex ++;
                // This guard skips loading an image once the index has moved past the last one.
                if (currentIndex < imagePaths.size()) {
                    picImg.setImageURI(Uri.fromFile(new File(imagePaths.get(currentIndex))));
                }
                // Here every image has exactly one key, in image order, so labelKeys can be
                // returned as the result.
                if (currentIndex == imagePaths.size()) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("LABEL_LIST", labelKeys);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // The counter is 1-based; at index 1 of 3 images it shows "(2/3)".
                numTv.setText(new StringBuilder().append("编辑(").append(currentIndex + 1).append("/").append(imagePaths.size()).append(")"));

                break;
        }
    }

    @BindView(R.id.label_recycler)
    RecyclerView labelRecycler;
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Holds one label key per visited image, indexed by image position. It grows only by appending
     * at currentIndex.
     */
    private ArrayList<String> labelKeys = new ArrayList<>(imagePaths.size());
    LabelAdapter labelAdapter;
    List<HouseConfigItem> labelList = new ArrayList<>();
    /**
     * Zero-based position of the image on screen; it reaches imagePaths.size() only when the
     * result is returned.
     */
    private int currentIndex = 0;

    /**
     * Unchecks every label and refreshes the grid so no label appears picked.
     */
    private void resetChecks() {
        for (HouseConfigItem item : labelList) {
            item.checked = false;
            labelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView(Bundle bundle) {
        StatusBarUtils.setTranslucentStatus(this);
        loadLabels();
        // The extra replaces the empty default list. It must hold at least one path, because
        // get(0) follows.
        imagePaths = getIntent().getStringArrayListExtra("IMAGE_LIST");
        numTv.setText(new StringBuilder().append("编辑").append("(").append(1).append("/").append(imagePaths.size()).append(")"));
        picImg.setImageURI(Uri.fromFile(new File(imagePaths.get(0))));
        labelRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter shares the labelList object that loadLabels has already filled, so the fixed
        // labels show at once.
        labelAdapter = new LabelAdapter(R.layout.item_house_label, labelList);
        labelRecycler.setAdapter(labelAdapter);
        labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every item and setting only the tapped one keeps a single label
                // checked.
                for (int i = 0; i < labelList.size(); i++) {
                    labelList.get(i).checked = false;
                    if (position == i) {
                        labelList.get(position).checked = true;
                        // one label per image: a new pick replaces the earlier one
                        if (currentIndex < labelKeys.size()) {
                            labelKeys.set(currentIndex, labelList.get(position).key);
                        } else {
                            // Reached only when size equals currentIndex, so this add appends at
                            // the end.
                            labelKeys.add(currentIndex, labelList.get(position).key);
                        }
                    }
                }
                // One refresh redraws every radio after all check flags have changed.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_select_label;
    }

    private void loadLabels() {
        ApiClient.getInstance().getHouseLabels("")
                .subscribe(new ApiCallback<List<HouseConfigItem>>() {
                    @Override
                    public void onSuccess(List<HouseConfigItem> configItems) {
                        // A null or empty response leaves the fixed labels in place.
                        if (configItems != null && configItems.size() > 0) {
                            // The click listener reads the labelList field, so later taps resolve
                            // keys against the server list.
                            labelList = configItems;
                            labelAdapter.setNewData(labelList);
                        }
                    }

                    @Override
                    public void onError(ApiError.ApiException e) {
                        // On failure the error is only logged, and the fixed labels stay.
                        LogUtils.e(e.message);
                    }
                });
        // Local labels, each added unchecked with its key and display text.
        labelList.add(new HouseConfigItem(false, "1", "客厅"));
        labelList.add(new HouseConfigItem(false, "2", "卧室"));
        labelList.add(new HouseConfigItem(false, "3", "厨房"));
        labelList.add(new HouseConfigItem(false, "4", "卫生间"));
        labelList.add(new HouseConfigItem(false, "5", "小区环境"));
        labelList.add(new HouseConfigItem(false, "0", "其他"));
    }

    /**
     * Shows each label as a radio whose text is showvalue and whose checked state mirrors the item
     * flag.
     */
    class LabelAdapter extends BaseQuickAdapter<HouseConfigItem, BaseViewHolder> {

        public LabelAdapter(int layoutResId, @Nullable List<HouseConfigItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HouseConfigItem item) {
            helper.setText(R.id.item_label_radio, item.showvalue);
            helper.setChecked(R.id.item_label_radio, item.checked);
        }
    }
}
