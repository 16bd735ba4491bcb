package com.jx.guxing.appkit.bean;

/**
 * Plain holder of one device in a group: its did and display name, null until set.
 */
public class GroupDeviceBean {
    private String did;
    private String verbose_name;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getVerbose_name() {
        return verbose_name;
    }

    public void setVerbose_name(String verbose_name) {
        this.verbose_name = verbose_name;
    }
}
