package com.jx.guxing.appkit.bean;

/**
 * Plain holder of a group's id and name, both strings and null until set.
 */
public class GroupBean {
    private String id;
    private String group_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }
}
