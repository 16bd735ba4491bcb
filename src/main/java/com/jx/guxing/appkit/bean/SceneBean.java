/*
 * Plain holder for a scene record's id, name and remark, all Strings with a getter and a setter
 * each and no checks. Fields never set stay null.
 */
package com.jx.guxing.appkit.bean;

public class SceneBean {
    private String id;
    private String remark;
    private String scene_name;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getScene_name() {
        return scene_name;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
