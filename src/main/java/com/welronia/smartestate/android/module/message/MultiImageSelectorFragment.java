/*
 * Shows the device's pictures in a three-column grid and reports picks and camera shots to the
 * host activity. onAttach takes the host as the SelectionListener. onCreate reads the limits from
 * the arguments, and onCreateView builds the adapter before loading paths from the media store.
 * Taps on picture cells go through onImageClick, which updates the selected list and the listener,
 * then redraws the grid. The camera cell goes through openCamera. The host must forward its
 * activity results to onActivityResult, because the camera is started on the activity.
 */
package com.welronia.smartestate.android.module.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welronia.common.toast.ToastUtils;
import com.welronia.smartestate.android.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The grid of the device's pictures, newest first, with a camera cell in front. In single mode a
 * tap picks the picture; in multi mode taps check and uncheck up to the maximum. The host activity
 * hears the choices (SelectionListener) and passes its activity results on (onActivityResult).
 */
public class MultiImageSelectorFragment extends Fragment {

    public interface SelectionListener {
        void onSingleImageSelected(String path);

        void onImageChecked(String path);

        void onImageUnchecked(String path);

        void onCameraImageCaptured(File imageFile);
    }

    /**
     * Request code for the camera intent. onActivityResult ignores any other code.
     */
    private static final int REQUEST_CAMERA = 100;

    /**
     * Static handle to the most recently created fragment, so the host can reach it and forward
     * results. onDestroy clears it only when it still points at this instance.
     */
    private static MultiImageSelectorFragment instance;

    private int maxCount;
    private int mode;
    private boolean showCamera;
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * Paths checked in multi mode, seeded from default_result. Single mode never adds to it.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private File cameraFile;
    private SelectionListener listener;
    /**
     * Created in onCreateView. loadImages notifies it, so it must exist before loadImages runs.
     */
    private RecyclerView.Adapter<ImageHolder> adapter;

    /** args: max_select_count, select_count_mode (0 single, 1 multi), show_camera, default_result. */
    public static MultiImageSelectorFragment newInstance(Bundle args) {
        MultiImageSelectorFragment fragment = new MultiImageSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The fragment on screen, null when none. */
    public static MultiImageSelectorFragment getInstance() {
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SelectionListener; any other host fails this cast with
        // ClassCastException.
        listener = (SelectionListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Defaults apply when a key is absent: a limit of 6, multi mode, and the camera cell
        // shown.
        maxCount = args.getInt(MultiImageSelectorActivity.EXTRA_MAX_SELECT_COUNT, 6);
        mode = args.getInt(MultiImageSelectorActivity.EXTRA_SELECT_COUNT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        showCamera = args.getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // The list is copied, so later checks and unchecks do not change the arguments bundle.
        if (args.getStringArrayList("default_result") != null) {
            selected = new ArrayList<>(args.getStringArrayList("default_result"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.frag_multi_image, container, false);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        // Runs on every view creation. images is cleared first, so it never gains duplicates.
        loadImages();
        return grid;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private void loadImages() {
        images.clear();
        // Only the file path column is read, newest first by the date the picture was added.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows whose path is null or whose file no longer exists on disk.
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void openCamera() {
        // In multi mode the camera is refused once the limit is reached, just like a further check
        // in the grid. Single mode has no limit.
        if (mode == MultiImageSelectorActivity.MODE_MULTI && selected.size() >= maxCount) {
            ToastUtils.show(getActivity(), getString(R.string.msg_amount_limit, maxCount));
            return;
        }
        File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The name is unique per millisecond, for example "IMG_1700000000000.jpg". When external
        // storage is unavailable, the file goes into the app's internal files directory.
        cameraFile = new File(dir == null ? getActivity().getFilesDir() : dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        // the host activity receives the result and hands it on here
        getActivity().startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests, or arriving before any camera launch, are ignored.
        if (requestCode != REQUEST_CAMERA || cameraFile == null) {
            return;
        }
        // Success requires both RESULT_OK and a file that actually exists. Otherwise the reserved
        // file is deleted so no stray file is left.
        if (resultCode == Activity.RESULT_OK && cameraFile.exists()) {
            listener.onCameraImageCaptured(cameraFile);
        } else {
            cameraFile.delete();
        }
    }

    private void onImageClick(String path) {
        // Single mode reports the picture right away and does not change selected.
        if (mode == MultiImageSelectorActivity.MODE_SINGLE) {
            listener.onSingleImageSelected(path);
        } else if (selected.contains(path)) {
            selected.remove(path);
            listener.onImageUnchecked(path);
        } else if (selected.size() >= maxCount) {
            ToastUtils.show(getActivity(), getString(R.string.msg_amount_limit, maxCount));
        } else {
            selected.add(path);
            listener.onImageChecked(path);
        }
        // Rebinds the whole grid so every checkbox matches selected.
        adapter.notifyDataSetChanged();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox check;

        ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.multi_image_img);
            check = (CheckBox) itemView.findViewById(R.id.multi_image_check);
        }
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_image, parent, false));
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            // With the camera shown, cell 0 is the camera and never gets a checkbox.
            if (showCamera && position == 0) {
                holder.image.setImageResource(R.drawable.chat_camera_btn);
                holder.check.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
                return;
            }
            // The camera cell shifts indexes: with showCamera, position 3 shows images.get(2).
            final String path = images.get(showCamera ? position - 1 : position);
            Glide.with(holder.image).load(path).into(holder.image);
            // Checkboxes appear only in multi mode.
            holder.check.setVisibility(mode == MultiImageSelectorActivity.MODE_MULTI ? View.VISIBLE : View.GONE);
            holder.check.setChecked(selected.contains(path));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(path);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One more cell than there are pictures when the camera is shown. With no pictures,
            // the grid is just the camera cell.
            return images.size() + (showCamera ? 1 : 0);
        }
    }
}
