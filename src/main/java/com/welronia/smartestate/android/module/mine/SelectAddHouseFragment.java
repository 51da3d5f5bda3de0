/*
 * Shows a bottom sheet with four buttons, all wired to this fragment's onClick. Three of them
 * start the matching add or publish screen from the hosting activity, and cancel starts nothing.
 * Every button then dismisses the sheet.
 */
package com.welronia.smartestate.android.module.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.module.home.PublishRentHouseActivity;
import com.welronia.smartestate.android.module.home.PublishSecondHouseActivity;

/**
 * Which kind of property to add: a bought one (AddBoughtPropertyActivity), one for sale or one to
 * rent out.
 */
public class SelectAddHouseFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public static SelectAddHouseFragment newInstance() {
        return new SelectAddHouseFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the bottom sheet dialog adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.dialog_select_add_house, container, false);
        view.findViewById(R.id.add_house_bought).setOnClickListener(this);
        view.findViewById(R.id.add_house_sell).setOnClickListener(this);
        view.findViewById(R.id.add_house_rent).setOnClickListener(this);
        view.findViewById(R.id.add_house_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_house_bought) {
            // Passes false and null as the second and third arguments; their meaning lies in
            // AddBoughtPropertyActivity.start.
            AddBoughtPropertyActivity.start(getActivity(), false, null);
        } else if (v.getId() == R.id.add_house_sell) {
            // Both publish screens get the same empty string as their second argument, for sell
            // and for rent.
            PublishSecondHouseActivity.start(getActivity(), "");
        } else if (v.getId() == R.id.add_house_rent) {
            PublishRentHouseActivity.start(getActivity(), "");
        }
        // Also runs for cancel, so the sheet closes after any of the four buttons.
        dismiss();
    }
}
