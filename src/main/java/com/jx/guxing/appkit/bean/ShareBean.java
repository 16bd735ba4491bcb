/*
 * Carries one share record's fields between parsed server data and the screens, with getters and
 * setters only.
 */
package com.jx.guxing.appkit.bean;

/**
 * Plain holder of one share record. status is 0 not accepted, 1 accepted, 2 rejected, 3
 * cancelled.
 */
public class ShareBean {
    private String did;
    /**
     * This is a primitive, so it reads 0 until set.
     */
    private int id;
    private String phone;
    private String product_name;
    private String username;
    /**
     * This is also 0 until set, and 0 reads as not accepted, so a record that lacks this value
     * looks pending.
     */
    private int status;
    /**
     * Kept as raw text; nothing here parses it.
     */
    private String updated_at;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
