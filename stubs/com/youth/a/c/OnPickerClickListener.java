// Stand-in for the callbacks of the province/city picker the app names com.youth.a (see
// com.youth.a.AddressPicker): a confirmed pick, and a change while picking.
package com.youth.a.c;

import com.youth.a.b.AddressPickerConfig;

public interface OnPickerClickListener {

    void onConfirm(AddressPickerConfig result);

    void onChange(AddressPickerConfig result);
}
