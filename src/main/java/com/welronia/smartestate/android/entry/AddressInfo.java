/*
 * Two-level tree of places: each AddressItem is a top-level entry with a name, a value and its
 * children, and each AddressChild is a leaf with a name and a value. There are no setters, so the
 * tree can be filled only by reflection and is read through getters.
 */
package com.welronia.smartestate.android.entry;

import java.util.List;

/** Provinces and their cities. */
public class AddressInfo {
    /**
     * Null when the data has no list, so check it before iterating.
     */
    private List<AddressItem> adressList;

    public List<AddressItem> getAdressList() {
        return adressList;
    }

    public static class AddressItem {
        private String name;
        private String value;
        private List<AddressChild> children;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        /**
         * May be null for an entry with no children; check it before looping.
         */
        public List<AddressChild> getChildren() {
            return children;
        }

        public static class AddressChild {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
