/*
 * Maps rows of the "lib_access_tracking_switch" table through ORMLite. Each object covers one
 * operation, is keyed by operationID and carries a text on/off flag with a summary, description
 * and update details. It is Serializable so instances can pass through Java serialization.
 */
package com.fentatro.healthywalk.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 功能开关设置表<br/>
 */
@DatabaseTable(tableName = "lib_access_tracking_switch")
public class LibAccessTrackingSwitch implements Serializable {
    /**
     * ORMLite needs this constructor to create the object before it copies column values into its
     * fields.
     */
    public LibAccessTrackingSwitch() {
    }

    /**
     * 
     * @param operationID
     *            追罩ID
     * @param flag
     *            开关(1：启动 0：停止)
     * @param summary
     *            追消息
     * @param description
     *            追描述
     * @param spare
     *            备用字段
     * @param updateID
     *            更新者
     * @param updateDateTime
     *            更新时间
     */
    public LibAccessTrackingSwitch(String operationID, String flag,
            String summary, String description, String spare, String updateID,
            Date updateDateTime) {
        super();
        // operationID is the primary key, so two switches built with the same ID map to the same
        // row.
        this.operationID = operationID;
        this.flag = flag;
        this.summary = summary;
        this.description = description;
        this.spare = spare;
        this.updateID = updateID;
        this.updateDateTime = updateDateTime;
    }

    private static final long serialVersionUID = 1L;

    /**
     * Static accessor for the serialization version constant; it always returns 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The flag is text: per the constructor documentation "1" means started and "0" stopped. Test
     * it with "1".equals(getFlag()), since == on strings compares references.
     */
    public String getFlag() {
        return flag;
    }

    public String getOperationID() {
        return operationID;
    }

    public String getSpare() {
        return spare;
    }

    public String getSummary() {
        return summary;
    }

    public Date getUpdateDateTime() {
        return updateDateTime;
    }

    public String getUpdateID() {
        return updateID;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setOperationID(String operationID) {
        this.operationID = operationID;
    }

    public void setSpare(String spare) {
        this.spare = spare;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUpdateDateTime(Date updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public void setUpdateID(String updateID) {
        this.updateID = updateID;
    }

    // 追罩ID
    @DatabaseField(id = true)
    String operationID;
    // 开关(1：启动 0：停止)
    @DatabaseField
    String flag;
    // 追消息
    @DatabaseField
    String summary;
    // 追描述
    @DatabaseField
    String description;
    // 备用字段
    @DatabaseField
    String spare;
    // 更新者
    @DatabaseField
    String updateID;
    // 更新时间
    @DatabaseField
    Date updateDateTime;

}
