package com.welronia.smartestate.android.entry;

/** A presale licence. */
public class PreSaleDetail {
    private String name;
    private String address;
    private String developerName;
    private String presaleLicenseNumber;
    private String licenseDate;
    private String totalArea;
    private String housingArea;
    private String houseUsage;
    private String housingNumber;
    private String presaleRange;
    /**
     * remark is typed Object, so the value comes back untyped, may be null, and has to be tested
     * with instanceof before any cast.
     */
    private Object remark;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getPresaleLicenseNumber() {
        return presaleLicenseNumber;
    }

    public String getLicenseDate() {
        return licenseDate;
    }

    public String getTotalArea() {
        return totalArea;
    }

    public String getHousingArea() {
        return housingArea;
    }

    public String getHouseUsage() {
        return houseUsage;
    }

    public String getHousingNumber() {
        return housingNumber;
    }

    public String getPresaleRange() {
        return presaleRange;
    }

    public Object getRemark() {
        return remark;
    }
}
