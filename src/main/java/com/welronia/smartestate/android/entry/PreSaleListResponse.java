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
        /**
         * projectBaseId is a long that ties the licence to its project.
         */
        private long projectBaseId;
        /**
         * presaleLicenseId is a String here but a long named preSaleLicenseId in
         * PreSaleBuildingResponse.BuildingInfo, so matching them needs a conversion.
         */
        private String presaleLicenseId;
        private String projectName;
        private String presaleLicenseNumber;
        private String licenseDate;
        private String logoPic;

        public long getProjectBaseId() {
            return projectBaseId;
        }

        public String getPresaleLicenseId() {
            return presaleLicenseId;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getPresaleLicenseNumber() {
            return presaleLicenseNumber;
        }

        public String getLicenseDate() {
            return licenseDate;
        }

        public String getLogoPic() {
            return logoPic;
        }
    }
}
