/*
 * Adapter for one label's pictures inside the label image screen. The cells are the picture list
 * followed by an "add" cell while there is room. The picture list is the caller's own list,
 * changed in place when a picture is deleted. Deleting tells the label screen's adapter, which
 * records server ids and redraws. The add cell opens the multi-picture picker for the remaining
 * slots. The picker's result goes back to the label screen under
 * LabelImageSelectorActivity.REQUEST_CODE, tagged with this label's position.
 */
package com.welronia.smartestate.android.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welronia.smartestate.android.ImageLoader;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.HousePicBean;
import com.welronia.smartestate.android.module.message.MultiImageSelectorActivity;

import java.util.List;

/**
 * The pictures of one label, then an "add" cell while fewer than max. Deleting a picture that is
 * already on the server records its id with the label screen; adding opens the picture picker for
 * the rest up to max, its answer going back to the label screen with this label's position.
 */
public class PicRecyclerAdapter extends RecyclerView.Adapter<PicRecyclerAdapter.PicHolder> {

    private final Activity activity;
    private final List<HousePicBean> pics;
    private final int max;
    /**
     * Passed to the picker so the result can be routed back to this label's list.
     */
    private final int labelPosition;
    private final LabelImageSelectorActivity.ImageSelectorAdapter labelAdapter;

    public PicRecyclerAdapter(Activity activity, List<HousePicBean> pics, int max, int labelPosition,
                              LabelImageSelectorActivity.ImageSelectorAdapter labelAdapter) {
        this.activity = activity;
        this.pics = pics;
        this.max = max;
        this.labelPosition = labelPosition;
        this.labelAdapter = labelAdapter;
    }

    @Override
    public int getItemCount() {
        // With max 6 and 4 pictures there are 5 cells, the last being the add cell. At 6 pictures
        // the add cell disappears.
        return pics.size() < max ? pics.size() + 1 : pics.size();
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicHolder(LayoutInflater.from(activity).inflate(R.layout.item_pic_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(final PicHolder holder, int position) {
        // Only the add cell has position equal to pics.size(). That cell exists only while
        // pics.size() is below max.
        if (position == pics.size()) {
            holder.image.setImageResource(R.drawable.select_label_image);
            holder.delete.setVisibility(View.GONE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
                    // Asks only for the remaining slots: with max 6 and 4 pictures, at most 2
                    // more.
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_MAX_SELECT_COUNT, max - pics.size());
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_LABEL_POSITION, labelPosition);
                    activity.startActivityForResult(intent, LabelImageSelectorActivity.REQUEST_CODE);
                }
            });
            return;
        }
        HousePicBean pic = pics.get(position);
        ImageLoader.with(activity).load(pic.imageUrl).placeholder(R.drawable.home_house_default).into(holder.image);
        // A picture cell can reuse a holder from the add cell, so the stale picker listener is
        // cleared here.
        holder.image.setOnClickListener(null);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current position rather than the bound one, which can be stale
                // after earlier deletions. A value of -1 means the holder is no longer in the
                // list.
                int at = holder.getAdapterPosition();
                if (at < 0 || at >= pics.size()) {
                    return;
                }
                HousePicBean removed = pics.remove(at);
                // pictures added on this screen (id -1) were never uploaded
                if (removed.id > 0) {
                    // Only positive ids are recorded, so an id of 0 is never reported for deletion
                    // either.
                    labelAdapter.appendDeletePicId(String.valueOf(removed.id));
                }
                // the label's title shows the count
                labelAdapter.notifyDataSetChanged();
            }
        });
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View delete;

        PicHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.pic_recycler_img);
            delete = itemView.findViewById(R.id.pic_recycler_delete);
        }
    }
}
