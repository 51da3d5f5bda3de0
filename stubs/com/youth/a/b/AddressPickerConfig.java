// Stand-in for the province/city picker library the app names com.youth.a (not identified; written
// from its one caller, PublishSecondHouseActivity): the picker's choices (provinces and each
// province's cities) and, once the user picks, the picked province and city.
package com.youth.a.b;

import java.util.HashMap;
import java.util.Map;

public class AddressPickerConfig {

    private String[] provinces = new String[0];
    private Map<String, String[]> cities = new HashMap<>();
    private int height;
    private String province;
    private String city;

    public void setProvinces(String[] provinces) {
        this.provinces = provinces;
    }

    public void setCities(Map<String, String[]> cities) {
        this.cities = cities;
    }

    /** Height of the picker in px. */
    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public String[] getProvinces() {
        return provinces;
    }

    public String[] getCities(String province) {
        String[] list = cities.get(province);
        return list == null ? new String[0] : list;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public void setPicked(String province, String city) {
        this.province = province;
        this.city = city;
    }

    /** The pick as shown: "province#city", or the province alone before a city is picked. */
    public String getDisplayText() {
        if (province == null) {
            return "";
        }
        return city == null || city.isEmpty() ? province : province + "#" + city;
    }
}
