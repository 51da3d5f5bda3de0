package com.welronia.smartestate.android.entry;

import java.util.List;

/** The rental list filters: region kinds, prices, house types, rental modes. */
public class FilterGroup {
    public FilterOptions position;
    public List<FilterItem> prices;
    public List<FilterItem> houseTypes;
    public List<FilterItem> rentalModes;

    /** The region filter: its kinds (区域, 地铁, 附近, 环线), each with its choices. */
    public static class FilterOptions {
        public List<Option> options;

        /** key: the request parameter; name: the label. */
        public static class Option {
            public String key;
            public String name;
            public List<FilterItem> items;
        }
    }
}
