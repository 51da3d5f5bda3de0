package com.welronia.smartestate.android.entry;

/** A project's sales consultant. */
public class ConsultantInfo {
    private int config_flag;
    private int estate_consultant_flag;
    private String estate_consultant_name;
    private String estate_consultant_pic;
    /**
     * sales_line is kept as text.
     */
    private String sales_line;

    public int getConfig_flag() {
        return config_flag;
    }

    public int getEstate_consultant_flag() {
        return estate_consultant_flag;
    }

    public String getEstate_consultant_name() {
        return estate_consultant_name;
    }

    public String getEstate_consultant_pic() {
        return estate_consultant_pic;
    }

    public String getSales_line() {
        return sales_line;
    }
}
