/*
 * Feeds a sticky-header list. initData regroups the questions into dataList and records the group
 * names, in first-seen order, in groups. getHeaderId turns each row into the index of its group,
 * so consecutive rows with the same id share one header showing the group name. Each row shows the
 * content, nickname, time, reply label and the asker's picture.
 */
package com.welronia.smartestate.android.activity.comments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.data.dto.QuestionBean;
import com.welronia.smartestate.android.utils.ImageLoadUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.sticklisheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One user's questions grouped under the building they @ (a question without one goes under
 * "其他"). Groups come in the order of their first question in the list given, questions keep their
 * order inside a group; dataList holds them in the order shown.
 */
public class QuestionBaseAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	/**
	 * Rows whose building name is empty or null are grouped under this label; a question whose
	 * building is actually named "其他" falls into the same group.
	 */
	private static final String NO_BUILDING = "其他";

	private LayoutInflater inflater;
	/**
	 * This field is replaced, never cleared, by initData and must stay in step with groups, since
	 * header ids are looked up from both.
	 */
	List<QuestionBean> dataList = new ArrayList<QuestionBean>();
	private List<String> groups = new ArrayList<String>();

	public QuestionBaseAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void initData(List<QuestionBean> list) {
		// LinkedHashMap keeps groups in the order of their first question; e.g. questions on
		// buildings A, B, A give groups [A, B] and rows A1, A2, B1.
		Map<String, List<QuestionBean>> byGroup = new LinkedHashMap<String, List<QuestionBean>>();
		// A null list leaves both lists empty, so the view shows no rows.
		if (list != null) {
			for (QuestionBean question : list) {
				String group = group(question);
				if (!byGroup.containsKey(group)) {
					byGroup.put(group, new ArrayList<QuestionBean>());
				}
				byGroup.get(group).add(question);
			}
		}
		// New lists are built rather than cleared, so a list handed out earlier is never modified.
		dataList = new ArrayList<QuestionBean>();
		for (List<QuestionBean> questions : byGroup.values()) {
			dataList.addAll(questions);
		}
		groups = new ArrayList<String>(byGroup.keySet());
		notifyDataSetChanged();
	}

	private static String group(QuestionBean question) {
		return StringUtil.isEmpty(question.getBuildingName()) ? NO_BUILDING : question.getBuildingName();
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
	public long getHeaderId(int position) {
		// indexOf searches groups linearly for every row. The ids run 0, 1, 2… in display order,
		// so equal ids are always adjacent, as sticky headers need.
		return groups.indexOf(group(dataList.get(position)));
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A recycled header is reused only when it is a TextView, which the inflated header layout
		// must also be for the cast to hold.
		TextView header = convertView instanceof TextView ? (TextView) convertView
				: (TextView) inflater.inflate(R.layout.question_list_header, parent, false);
		header.setText(group(dataList.get(position)));
		return header;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled without a view holder, so each call looks up every child by id.
		View row = convertView != null ? convertView : inflater.inflate(R.layout.dialog_main_list_item, parent, false);
		// The answer label reads "回答" when the reply count is empty or "0", and otherwise shows
		// the count formatted through question_list_replaynum.
		QuestionBean item = dataList.get(position);
		((TextView) row.findViewById(R.id.dialog_msg_quesiton_content)).setText(item.getContent());
		((TextView) row.findViewById(R.id.dialog_name)).setText(item.getNickName());
		((TextView) row.findViewById(R.id.dialog_time)).setText(item.getPastTime());
		((TextView) row.findViewById(R.id.dialog_answer)).setText(StringUtil.isEmpty(item.getReplayNum())
				|| "0".equals(item.getReplayNum()) ? "回答"
				: String.format(row.getContext().getString(R.string.question_list_replaynum), item.getReplayNum()));
		ImageLoadUtil.getInstance().load(item.getUserPicUrl(), (ImageView) row.findViewById(R.id.dialog_header_icon),
				R.drawable.default_header);
		return row;
	}
}
