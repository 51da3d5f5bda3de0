// Stand-in for the province/city popup picker the app names com.youth.a (not identified; written
// from its one caller, PublishSecondHouseActivity): show(anchor) lists the provinces; a picked
// province reports a change and lists its cities; a picked city (or a province without cities)
// reports the confirmed pick.
package com.youth.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.youth.a.b.AddressPickerConfig;
import com.youth.a.c.OnPickerClickListener;

public class AddressPicker {

    private final Activity activity;
    private final AddressPickerConfig config;
    private OnPickerClickListener listener;
    private AlertDialog dialog;

    public AddressPicker(Activity activity, AddressPickerConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public void setOnPickerClickListener(OnPickerClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        final String[] provinces = config.getProvinces();
        dialog = new AlertDialog.Builder(activity).setTitle("选择省份")
                .setItems(provinces, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        pickProvince(provinces[which]);
                    }
                }).show();
    }

    private void pickProvince(final String province) {
        config.setPicked(province, null);
        if (listener != null) {
            listener.onChange(config);
        }
        final String[] cities = config.getCities(province);
        if (cities.length == 0) {
            if (listener != null) {
                listener.onConfirm(config);
            }
            return;
        }
        dialog = new AlertDialog.Builder(activity).setTitle("选择城市")
                .setItems(cities, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        config.setPicked(province, cities[which]);
                        if (listener != null) {
                            listener.onConfirm(config);
                        }
                    }
                }).show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
