/*
 * Holds a page of a building's floors, each floor with its rooms and each room's status. The
 * fields are private and only getters are offered, so callers can read the lists but cannot set
 * them; totalCount is the one public field.
 */
package com.welronia.smartestate.android.entry;

import java.util.List;

/** A page of a building's floors with their rooms. */
public class UnitListResponse {
    private List<FloorItem> floors;
    public int totalCount;

    public List<FloorItem> getFloors() {
        return floors;
    }

    public static class FloorItem {
        private String floorName;
        private List<RoomItem> houseList;

        public String getFloorName() {
            return floorName;
        }

        public List<RoomItem> getHouseList() {
            return houseList;
        }

        /**
         * One room of a floor: the id used to open it, its shown name and its status text.
         */
        public static class RoomItem {
            private int roomId;
            private String roomName;
            private String houseStatus;

            public int getRoomId() {
                return roomId;
            }

            public String getRoomName() {
                return roomName;
            }

            public String getHouseStatus() {
                return houseStatus;
            }
        }
    }
}
