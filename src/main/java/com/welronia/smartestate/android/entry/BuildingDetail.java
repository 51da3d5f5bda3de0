package com.welronia.smartestate.android.entry;

import java.util.List;

/** A building of a project as the building table shows it. */
public class BuildingDetail {

    public static class BuildingUnit {
        private String buildingName;
        /**
         * A long id, unlike the int ids used by most other records here.
         */
        private long projectBuildingId;
        private List<UnitInfo> unitInfos;

        public String getBuildingName() {
            return buildingName;
        }

        public long getProjectBuildingId() {
            return projectBuildingId;
        }

        public List<UnitInfo> getUnitInfos() {
            return unitInfos;
        }

        public static class UnitInfo {
            public long unitId;
            public String unitName;
        }
    }
}
