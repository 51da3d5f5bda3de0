package com.welronia.smartestate.android.entry;

import java.util.List;

/** A page of presale licences. */
public class PreSaleListResponse {
    private List<PreSaleItem> propertyInfoList;
    public int totalCount;

    public List<PreSaleItem> getPropertyInfoList() {
        return propertyInfoList;
    }

    public static class PreSaleItem {
        private long projectBaseId;
        private String presaleLicenseId;

        public long getProjectBaseId() {
            return projectBaseId;
        }

        public String getPresaleLicenseId() {
            return presaleLicenseId;
        }
    }
}
