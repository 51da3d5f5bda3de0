/*
 * Adapter that shows comments with the author's name, content, elapsed time and avatar, and lists
 * the nested replies below each comment as colored TextViews. Tapping a nested reply, or a
 * comment's reply icon, sends an INTENT_ACTION_SHOW_COMMENT_BAR broadcast with the reply type, the
 * user name and the parent comment id, for a receiver to open an input bar. The reply icon
 * broadcasts only when a user was logged in when the adapter was built, while taps on nested
 * replies always broadcast. setDataList replaces the list and ignores a null or empty one;
 * addDataList appends.
 */
package com.welronia.smartestate.android.activity.comments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.Config;
import com.welronia.smartestate.android.data.dto.Comment;
import com.welronia.smartestate.android.data.dto.Replay;
import com.welronia.smartestate.android.data.model.User;
import com.welronia.smartestate.android.preference.LoginPreference;
import com.welronia.smartestate.android.utils.ImageLoadUtil;
import com.welronia.smartestate.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ReplayAdapter extends BaseAdapter {

	private Context mContext;
	private List<Comment> dataList = new ArrayList<Comment>();
	private LayoutInflater inflater;
	private User user;
	public ReplayAdapter(Activity context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);

		// The user is read once here, so a login made after the adapter was built does not enable
		// the reply icon.
		user=LoginPreference.getInstance(mContext).getCurrentUser();
	}

	/**
	 * Keeps the given list itself as the backing store, so later addDataList calls append to it.
	 */
	public void setDataList(List<Comment> list) {
		if ((null != list) && (list.size() > 0)) {
			dataList = list;
			notifyDataSetInvalidated();
		}
	}

	public void addDataList(List<Comment> list) {
		dataList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Comment data = dataList.get(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.comment_detail_repaly_list_view_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTxt = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.contentTxt = (TextView) convertView
					.findViewById(R.id.comment_content);
			viewHolder.dateTxt = (TextView) convertView
					.findViewById(R.id.comment_date);
			viewHolder.headImg = (ImageView) convertView.findViewById(R.id.user_head);
			viewHolder.replayLay = (LinearLayout) convertView
					.findViewById(R.id.replay_lay);
			viewHolder.replayImg = (ImageView) convertView
					.findViewById(R.id.comment_replay);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (data.getReplyItems() != null && data.getReplyItems().size() > 0) {
			viewHolder.replayLay.setVisibility(View.VISIBLE);
			// A recycled row may still hold another comment's replies, so the container is cleared
			// before it is filled again.
			viewHolder.replayLay.removeAllViews();
			for (int i = 0; i < data.getReplyItems().size(); i++) {
				final Replay itemData = data.getReplyItems().get(i);
				TextView textView = new TextView(mContext);
				textView.setTextSize(16);
				textView.setTextColor(Color.parseColor("#4a4d4e"));

				// A reply type other than REPLY or REPLYAT leaves the TextView without text, yet
				// it is still added and still clickable.
				if (itemData.getReplyType().equals(
						Config.ReplayType.REPLY.toString())) {
					SpannableString string = new SpannableString(
							mContext.getString(
									R.string.findhouse_house_comment_replay_text,
									itemData.getFromUser(),
									itemData.getContent()));
					ForegroundColorSpan lightSpan = new ForegroundColorSpan(
							Color.parseColor("#adaeab"));
					// Greys everything up to and including the first ':'. Example: for the text
					// "Tom:hi", indexOf returns 3 and the span covers 0 to 4.
					string.setSpan(lightSpan, 0, string.toString().indexOf(":")
							+ 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

					textView.setText(string);
				} else if (itemData.getReplyType().equals(
						Config.ReplayType.REPLYAT.toString())) {
					SpannableString string = new SpannableString(
							mContext.getString(
									R.string.findhouse_house_comment_replay_replay_text,
									itemData.getFromUser(),
									itemData.getToUser(), itemData.getContent()));
					ForegroundColorSpan lightSpan = new ForegroundColorSpan(
							Color.parseColor("#adaeab"));
					ForegroundColorSpan darkSpan = new ForegroundColorSpan(
							Color.parseColor("#000000"));
					string.setSpan(lightSpan, 0, string.toString().indexOf(":")
							+ 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Colors the first occurrence of the two-character word 回复 black, from its
					// index up to its index plus 2.
					string.setSpan(
							darkSpan,
							string.toString().indexOf("回复") ,
							string.toString().indexOf("回复") + 2,
							SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

					textView.setText(string);
				}

				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LogUtil.i("ReplayAdapter", "REPLYAT");

						// Tapping a nested reply asks to reply to that reply's author, with the
						// @-user set to the author's id and REPLAYID set to the parent comment's
						// id.
						Intent intent = new Intent(
								"com.welronia.smartestate.intent.INTENT_ACTION_SHOW_COMMENT_BAR");
						intent.putExtra("REPLAYTYPE",
								Config.ReplayType.REPLYAT.toString());
						intent.putExtra("USERNAME",
								itemData.getFromUser());
						intent.putExtra("ATUSERID",
								itemData.getFromUserId());
						intent.putExtra("REPLAYID", data.getId());
						mContext.sendBroadcast(intent);

					}
				});

				viewHolder.replayLay.addView(textView);
			}
		} else {
			viewHolder.replayLay.setVisibility(View.GONE);
		}

		viewHolder.nameTxt.setText(data.getNickName());
		viewHolder.contentTxt.setText(data.getContent());
		viewHolder.dateTxt.setText(data.getPastTime());
		try {
			ImageLoadUtil.getInstance().load(data.getUserPicUrl(),
					viewHolder.headImg, R.drawable.info_user);
		} catch (Exception e) {
			LogUtil.e("ReplayAdapter", "获取图片出错");
		}
		// The listener is set again on every bind, so a recycled row always refers to its current
		// comment.
		viewHolder.replayImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user != null) {
					LogUtil.i("ReplayAdapter", "REPLY");

					Intent intent = new Intent(
							"com.welronia.smartestate.intent.INTENT_ACTION_SHOW_COMMENT_BAR");
					// Replying directly to a comment sends no ATUSERID, only the commenter's
					// nickname and the comment id.
					intent.putExtra("REPLAYTYPE", "REPLY");
					intent.putExtra("USERNAME",
							data.getNickName());
					intent.putExtra("REPLAYID", data.getId());
					mContext.sendBroadcast(intent);
				}

			}
		});
		return convertView;
	}

	final class ViewHolder {
		TextView nameTxt;
		TextView contentTxt;
		ImageView replayImg;
		TextView dateTxt;
		ImageView headImg;
		LinearLayout replayLay;
	}
}
