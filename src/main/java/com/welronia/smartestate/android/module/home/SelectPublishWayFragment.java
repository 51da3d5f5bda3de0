/*
 * Bottom sheet with three buttons that share one click handler. "Self" opens
 * PublishSecondHouseActivity, "agency" opens PublishSecondHouseByAgencyActivity, and cancel opens
 * nothing. The sheet dismisses itself after any of the three.
 */
package com.welronia.smartestate.android.module.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welronia.smartestate.android.R;

/**
 * How to sell a house: publish it oneself (PublishSecondHouseActivity) or push it to an agent
 * (PublishSecondHouseByAgencyActivity).
 */
public class SelectPublishWayFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public static SelectPublishWayFragment newInstance() {
        return new SelectPublishWayFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All three buttons route to onClick, which tells them apart by view id.
        View view = inflater.inflate(R.layout.dialog_select_publish_way, container, false);
        view.findViewById(R.id.publish_way_self).setOnClickListener(this);
        view.findViewById(R.id.publish_way_agency).setOnClickListener(this);
        view.findViewById(R.id.publish_way_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.publish_way_self) {
            // Both publish screens are started with an empty string as their second argument.
            PublishSecondHouseActivity.start(getActivity(), "");
        } else if (v.getId() == R.id.publish_way_agency) {
            PublishSecondHouseByAgencyActivity.start(getActivity(), "");
        }
        // Reached for cancel and for both publish choices alike.
        dismiss();
    }
}
