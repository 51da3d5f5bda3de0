/*
 * Hosts MultiImageSelectorFragment on a title-bar screen and collects its picks in selectedPaths.
 * The list goes back to the caller under EXTRA_SELECT_RESULT, together with the caller's
 * EXTRA_SELECT_LABEL_POSITION, or -1 when the caller gave none. Options read in initView are
 * passed to the fragment in a Bundle, and the fragment reports back through the SelectionListener
 * callbacks. A single pick or a camera capture finishes at once. In multi mode the right title
 * button shows a done count and returns the list when tapped.
 */
package com.welronia.smartestate.android.module.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.smartestate.android.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择
 */
public class MultiImageSelectorActivity extends BaseTitleBarActivity implements MultiImageSelectorFragment.SelectionListener {

    /**
     * 最大图片选择次数，int类型，默认6
     */
    public static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";
    /**
     * 图片选择模式，默认多选
     */
    public static final String EXTRA_SELECT_COUNT_MODE = "select_count_mode";
    /**
     * 是否显示相机，默认显示
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    /**
     * 选择结果，返回为 ArrayList&lt;String&gt; 图片路径集合
     */
    public static final String EXTRA_SELECT_RESULT = "select_result";
    public static final String EXTRA_SELECT_LABEL = "select_label";
    /**
     * 位置
     */
    public static final String EXTRA_SELECT_LABEL_POSITION = "select_label_position";

    /**
     * 默认选择
     */
    public static final String EXTRA_DEFAULT_LIST = "default_list";

    /**
     * 单选
     */
    public static final int MODE_SINGLE = 0;
    /**
     * 多选
     */
    public static final int MODE_MULTI = 1;
    /**
     * Read from the intent with a default of 6; here it only appears in the done label and is not
     * enforced.
     */
    private int maxSelectCount;
    /**
     * May be replaced by the caller's default list in multi mode, and the fragment gets it under
     * the key default_result.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * The left button cancels with RESULT_CANCELED. The right button returns only a non-empty
     * selection, so tapping it with nothing picked does nothing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_titlebar_base_left:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.layout_titlebar_base_right:
                if (null != selectedPaths && selectedPaths.size() > 0) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra(EXTRA_SELECT_RESULT, selectedPaths);
                    int labelPosition = getIntent().getIntExtra(EXTRA_SELECT_LABEL_POSITION, -1);
                    intent.putExtra(EXTRA_SELECT_LABEL_POSITION, labelPosition);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_multi;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleBarContent(null, getString(R.string.pic_multi), null, loadDrawable(R.drawable.nav_back), null);
        Intent intent = getIntent();
        maxSelectCount = intent.getIntExtra(EXTRA_MAX_SELECT_COUNT, 6);
        int selectedMode = intent.getIntExtra(EXTRA_SELECT_COUNT_MODE, MODE_MULTI);
        boolean isShow = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        // A default list is honoured only in multi mode, so single mode always starts empty.
        if (selectedMode == MODE_MULTI && intent.hasExtra(EXTRA_DEFAULT_LIST)) {
            selectedPaths = intent.getStringArrayListExtra(EXTRA_DEFAULT_LIST);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MAX_SELECT_COUNT, maxSelectCount);
        bundle.putInt(EXTRA_SELECT_COUNT_MODE, selectedMode);
        bundle.putBoolean(EXTRA_SHOW_CAMERA, isShow);
        bundle.putStringArrayList("default_result", selectedPaths);
        getSupportFragmentManager().beginTransaction().add(R.id.image_grid, MultiImageSelectorFragment.newInstance(bundle)).commit();
        // With preselected paths the button starts enabled with a count; otherwise it shows the
        // choose label and starts disabled until onImageChecked.
        if (selectedPaths != null && selectedPaths.size() > 0) {
            updateDoneButton();
            getTitleBar().getRightView().setEnabled(true);
        } else {
            setRightButton(getString(R.string.string_choose), null);
            getTitleBar().getRightView().setEnabled(false);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the activity, so they are passed on to the fragment's static instance
        // whenever one exists.
        if (MultiImageSelectorFragment.getInstance() != null) {
            MultiImageSelectorFragment.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Formats the done label with the count and the limit; for example, 2 selected with the
     * default limit gives the done text followed by (2/6).
     */
    private void updateDoneButton() {
        setRightButton(String.format("%s(%d/%d)", getString(R.string.action_done), selectedPaths.size(), maxSelectCount), null);
    }

    /**
     * Appends the path and returns the list at once. In single mode no defaults are loaded, so the
     * list holds just this one path.
     */
    @Override
    public void onSingleImageSelected(String path) {
        Intent data = new Intent();
        selectedPaths.add(path);
        data.putStringArrayListExtra(EXTRA_SELECT_RESULT, selectedPaths);
        data.putExtra(EXTRA_SELECT_LABEL_POSITION, getIntent().getIntExtra(EXTRA_SELECT_LABEL_POSITION, -1));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onImageChecked(String path) {

        // A path already selected is not added twice, which keeps the count in the label accurate.
        if (!selectedPaths.contains(path)) {
            selectedPaths.add(path);
        }
        if (selectedPaths.size() > 0) {
            updateDoneButton();
            if (!getTitleBar().getRightView().isEnabled()) {
                getTitleBar().getRightView().setEnabled(true);
            }
        }
    }

    /**
     * Removes the path and updates the count. When the list becomes empty, the button goes back to
     * the disabled choose label.
     */
    @Override
    public void onImageUnchecked(String path) {

        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        }
        updateDoneButton();
        if (selectedPaths.size() == 0) {
            setRightButton(getString(R.string.string_choose), null);
            getTitleBar().getRightView().setEnabled(false);
        }
    }

    @Override
    public void onCameraImageCaptured(File imgFile) {
        // A null file leaves the activity open; otherwise the media scanner is asked to index the
        // new file, and the file is appended to the current selection, which is returned at once.
        if (imgFile != null) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imgFile)));
            Intent data = new Intent();
            selectedPaths.add(imgFile.getAbsolutePath());
            data.putStringArrayListExtra(EXTRA_SELECT_RESULT, selectedPaths);
            int labelPosition = getIntent().getIntExtra(EXTRA_SELECT_LABEL_POSITION, -1);
            data.putExtra(EXTRA_SELECT_LABEL_POSITION, labelPosition);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
