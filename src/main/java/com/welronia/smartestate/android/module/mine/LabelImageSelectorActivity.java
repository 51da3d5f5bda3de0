/*
 * Lets the user sort house pictures into seven labelled groups, one row per label with a
 * horizontal picture strip, and hands the groups back to the caller. `start` packs the existing
 * labels and pictures into the intent and launches with `REQUEST_CODE`. `initView` calls
 * `loadData`, which takes the label list from the intent (or seeds defaults) and files each
 * existing picture into its label through `getLabelIndex`. `onActivityResult` merges newly picked
 * image paths into one label and refreshes the list. The right title button returns the labels
 * plus the '#'-joined ids collected by `appendDeletePicId`.
 */
package com.welronia.smartestate.android.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welronia.common.base.BaseActivity;
import com.welronia.common.utils.StatusBarUtils;
import com.welronia.common.utils.StringUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.HousePicBean;
import com.welronia.smartestate.android.entry.LabelImageBean;

import java.util.ArrayList;
import java.util.List;

public class LabelImageSelectorActivity extends BaseActivity{

    public static final String LABEL_IMAGE_DATA_KEY = "label_image_data";

    public static final String EDIT_IMAGE_DATA_KEY = "edit_image_data";

    public static final String DELETE_PIC_ID_KEY = "delete_pic_id";

    /**
     * The same code launches this screen and is the only request code `onActivityResult` accepts.
     */
    public static final int REQUEST_CODE = 1001;

    @BindView(R.id.act_label_image_recycler)
    RecyclerView recyclerView;

    @BindColor(R.color.color_black_bg)
    int blackColor;

    /**
     * Null until the first `appendDeletePicId` call, so the result extra is null when nothing was
     * removed; afterwards it holds ids such as "12#15".
     */
    public String deletePicIds;

    /**
     * Replaced by the intent's list in `loadData`, so this initial empty list is discarded.
     */
    ArrayList<LabelImageBean> labelImages = new ArrayList<>();
    ArrayList<HousePicBean> housePics = new ArrayList<>();

    ImageSelectorAdapter imageSelectorAdapter;

    public static void start(Activity activity, ArrayList<LabelImageBean> labelBeans, ArrayList<HousePicBean> housePics) {
        Intent intent = new Intent(activity, LabelImageSelectorActivity.class);
        intent.putParcelableArrayListExtra(LABEL_IMAGE_DATA_KEY, labelBeans);
        intent.putParcelableArrayListExtra(EDIT_IMAGE_DATA_KEY, housePics);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtils.setColor(this, blackColor);
        // Must run before the adapter is built, because `loadData` swaps `labelImages` for a new
        // list object and an adapter made earlier would keep the discarded one.
        loadData();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        imageSelectorAdapter = new ImageSelectorAdapter(R.layout.item_image_label_selector, labelImages);
        recyclerView.setAdapter(imageSelectorAdapter);
    }

    private void loadData() {
        Intent intent= getIntent();
        labelImages = intent.getParcelableArrayListExtra(LABEL_IMAGE_DATA_KEY);
        // An empty incoming list means no labels exist yet, so the seven defaults are created.
        // Each gets a position equal to its list index and a sort type that `getLabelIndex` maps
        // back to that same index.
        if (labelImages.size() == 0) {
            labelImages.add(new LabelImageBean(0, "1", "客厅",new ArrayList<>()));
            labelImages.add(new LabelImageBean(1, "2", "卧室",new ArrayList<>()));
            labelImages.add(new LabelImageBean(2, "3", "厨房",new ArrayList<>()));
            labelImages.add(new LabelImageBean(3, "4", "卫生间",new ArrayList<>()));
            labelImages.add(new LabelImageBean(4, "5", "小区环境",new ArrayList<>()));
            labelImages.add(new LabelImageBean(5, "6", "户型图",new ArrayList<>()));
            labelImages.add(new LabelImageBean(6, "0", "其他",new ArrayList<>()));
        }
        housePics=intent.getParcelableArrayListExtra(EDIT_IMAGE_DATA_KEY);
        // Each existing picture is appended to the label its sort type selects, e.g. sort type 3
        // goes to index 2 and sort type 0 to index 6; this relies on the seven labels being in the
        // default order.
        if (housePics.size() > 0) {
            for (HousePicBean bean : housePics) {
                labelImages.get(getLabelIndex(bean.sortType)).imageList.add(bean);
            }
        }
    }

    @OnClick({R.id.layout_titlebar_base_left, R.id.layout_titlebar_base_right})
    void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.layout_titlebar_base_right:
                Intent intent = new Intent();
                // The same list the rows edited is returned, so picture additions made in this
                // screen are included.
                intent.putParcelableArrayListExtra(LABEL_IMAGE_DATA_KEY, labelImages);
                intent.putExtra(DELETE_PIC_ID_KEY, deletePicIds);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.layout_titlebar_base_left:
                // No result is set, so the caller receives RESULT_CANCELED and keeps its own data.
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // A missing position defaults to -1, and the merge is skipped.
            int position = data.getIntExtra("select_label_position", -1);
            if (position > -1) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                List<HousePicBean> beans = labelImages.get(position).imageList;
                // drop the selected paths that this label already holds
                for (int i = 0; i < beans.size(); i++) {
                    for (int j = 0; j < paths.size(); j++) {
                        if (beans.get(i).imageUrl.equals(paths.get(j))) {
                            paths.remove(paths.get(j));
                        }
                    }
                }

                // Only paths not already in the label remain here; each becomes a new bean with id
                // -1.
                for (String imagePath : paths) {
                    HousePicBean bean = new HousePicBean();
                    bean.imageUrl = imagePath;
                    bean.id = -1;
                    // Inverse of `getLabelIndex`: position 6 gives sort type 0, any other position
                    // p gives p + 1, e.g. position 2 gives 3.
                    bean.sortType = position == 6 ? 0 : position + 1;
                    beans.add(bean);
                }
            }
            // Runs for every OK result with this code, even when no position came back, so counts
            // and strips rebind.
            imageSelectorAdapter.notifyDataSetChanged();
        }
    }

    // sort type 0 is the last label; the others sit one position below their sort type
    private int getLabelIndex(int sortType) {
        if (sortType == 0) return 6;
        return sortType - 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_label_image_selector;
    }

    public class ImageSelectorAdapter extends BaseQuickAdapter<LabelImageBean,BaseViewHolder> {

        public ImageSelectorAdapter(int layoutResId, @Nullable List<LabelImageBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, LabelImageBean bean) {
            // The header shows the label name with its picture count in full-width parentheses,
            // e.g. three pictures give "name（3）".
            viewHolder.setText(R.id.item_image_label_tv, bean.showvalue + "（" + bean.imageList.size() + "）");
            RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.item_image_label_recycler);
            // A fresh horizontal layout manager and picture adapter are set on each bind. The
            // adapter wraps the label's own `imageList`, so list edits show once the outer adapter
            // is notified.
            recyclerView.setLayoutManager(new LinearLayoutManager(LabelImageSelectorActivity.this, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(new PicRecyclerAdapter(LabelImageSelectorActivity.this, bean.imageList, 6, bean.position,imageSelectorAdapter));
        }

        /**
         * The first id is stored as is and later ids are joined with '#', e.g. "12" then "15"
         * gives "12#15".
         */
        public void appendDeletePicId(String id) {
            if (StringUtils.isEmpty(deletePicIds)) {
                deletePicIds=id;
            } else {
                deletePicIds=deletePicIds+ "#" +id;
            }
        }
    }
}
