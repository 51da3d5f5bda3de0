package com.welronia.smartestate.android.entry;

import java.util.List;

/** A project's buildings under their presale licences. */
public class PreSaleBuildingResponse {
    private List<BuildingInfo> buildingInfos;
    /**
     * The only public field; buildingInfos is reachable only through its getter.
     */
    public int totalCount;

    public List<BuildingInfo> getBuildingInfos() {
        return buildingInfos;
    }

    public static class BuildingInfo {
        private String projectName;
        private String presaleLicenseNumber;
        /**
         * A long, whereas PreSaleListResponse.PreSaleItem keeps presaleLicenseId as a String, so
         * matching the two needs a conversion.
         */
        private long preSaleLicenseId;
        private List<LicenseInfo> licenseInfos;

        public String getProjectName() {
            return projectName;
        }

        public String getPresaleLicenseNumber() {
            return presaleLicenseNumber;
        }

        public long getPreSaleLicenseId() {
            return preSaleLicenseId;
        }

        public List<LicenseInfo> getLicenseInfos() {
            return licenseInfos;
        }

        public static class LicenseInfo {
            /**
             * projectId and projectBuildingId are longs, unlike the int ids in most other records.
             */
            private long projectId;
            private long projectBuildingId;
            private String name;
            /**
             * saleCount and totalNumber are ints that default to 0, so any ratio of them has to
             * guard against a totalNumber of 0.
             */
            private int saleCount;
            private int totalNumber;
            private List<BuildingDetail.BuildingUnit.UnitInfo> unitInfos;

            public long getProjectId() {
                return projectId;
            }

            public long getProjectBuildingId() {
                return projectBuildingId;
            }

            public String getName() {
                return name;
            }

            public int getSaleCount() {
                return saleCount;
            }

            public int getTotalNumber() {
                return totalNumber;
            }

            public List<BuildingDetail.BuildingUnit.UnitInfo> getUnitInfos() {
                return unitInfos;
            }
        }
    }
}
