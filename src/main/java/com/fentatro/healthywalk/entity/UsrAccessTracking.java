/*
 * Maps rows of the "usr_access_tracking" table through ORMLite, each recording one operation code
 * for a user at a given time, plus a spare text column. The database generates the id, so the
 * table can hold many rows with the same user and operation.
 */
package com.fentatro.healthywalk.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户追踪表<br/>
 */

@DatabaseTable(tableName = "usr_access_tracking")
public class UsrAccessTracking implements Serializable {
    /**
     * ORMLite uses this constructor to build each row's object before setting its fields.
     */
    public UsrAccessTracking() {
    }

    /**
     * 
     * @param id
     *            检测ID
     * @param userID
     *            用户代码
     * @param operationID
     *            追迹代码
     * @param operationTime
     *            追迹时间
     * @param spare
     *            Lati：经纬度 备用
     */
    public UsrAccessTracking(long id, int userID, String operationID,
            Date operationTime, String spare) {
        super();
        this.id = id;
        this.userID = userID;
        this.operationID = operationID;
        this.operationTime = operationTime;
        this.spare = spare;
    }

    private static final long serialVersionUID = 1L;

    /**
     * Static accessor for the serialization version; it always returns 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * After ORMLite inserts the object, this returns the id the database generated for it.
     */
    public long getId() {
        return id;
    }

    public String getOperationID() {
        return operationID;
    }

    public Date getOperationTime() {
        return operationTime;
    }

    /**
     * Spare text column; per the documentation it may carry latitude and longitude, stored
     * together as one string.
     */
    public String getSpare() {
        return spare;
    }

    public int getUserID() {
        return userID;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOperationID(String operationID) {
        this.operationID = operationID;
    }

    public void setOperationTime(Date operationTime) {
        this.operationTime = operationTime;
    }

    public void setSpare(String spare) {
        this.spare = spare;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    @DatabaseField(generatedId = true)
    // 检测ID
    long id;
    // 用户代码
    @DatabaseField
    int userID;
    // 追迹代码
    @DatabaseField
    String operationID;
    // 追迹时间
    @DatabaseField
    Date operationTime;
    // Lati：经纬度 备用
    @DatabaseField
    String spare;
}
