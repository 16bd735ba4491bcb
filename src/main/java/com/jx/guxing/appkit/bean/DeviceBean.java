/*
 * Holds one device record as plain String fields, each with a getter and a setter, and has no
 * logic or checks of its own. Every value is kept as text, including the flag-named fields
 * is_disabled and is_online and the port fields. Callers must therefore compare or parse these
 * strings themselves instead of reading booleans or numbers. Fields never set stay null, and
 * nothing here fills them from data or checks their format.
 */
package com.jx.guxing.appkit.bean;

public class DeviceBean {
    private String did;
    private String mac;
    private String protoc;
    private String ws_port;
    private String port_s;
    /**
     * Stored as a String rather than a boolean, so readers must compare its text value.
     */
    private String is_disabled;
    private String gw_did;
    private String wifi_soft_version;
    private String dev_alias;
    /**
     * Stored as a String rather than a boolean, so readers must compare its text value.
     */
    private String is_online;
    private String product_key;
    private String remark;
    private String role;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getProtoc() {
        return protoc;
    }

    public void setProtoc(String protoc) {
        this.protoc = protoc;
    }

    public String getWs_port() {
        return ws_port;
    }

    public void setWs_port(String ws_port) {
        this.ws_port = ws_port;
    }

    public String getPort_s() {
        return port_s;
    }

    public void setPort_s(String port_s) {
        this.port_s = port_s;
    }

    public String getIs_disabled() {
        return is_disabled;
    }

    public void setIs_disabled(String is_disabled) {
        this.is_disabled = is_disabled;
    }

    public String getGw_did() {
        return gw_did;
    }

    public void setGw_did(String gw_did) {
        this.gw_did = gw_did;
    }

    public String getWifi_soft_version() {
        return wifi_soft_version;
    }

    public void setWifi_soft_version(String wifi_soft_version) {
        this.wifi_soft_version = wifi_soft_version;
    }

    public String getDev_alias() {
        return dev_alias;
    }

    public void setDev_alias(String dev_alias) {
        this.dev_alias = dev_alias;
    }

    public String getIs_online() {
        return is_online;
    }

    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }

    public String getProduct_key() {
        return product_key;
    }

    public void setProduct_key(String product_key) {
        this.product_key = product_key;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
