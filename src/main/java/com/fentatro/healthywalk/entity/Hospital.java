/*
 * Maps one row of the ORMLite "hospital" table to a serializable Java object. It has a no-argument
 * constructor that the library uses when reading rows and a full constructor for building objects
 * in code. hospitalID is the primary key and the other fields are plain columns. The type and
 * deletion flags are held as text codes, not numbers.
 */
package com.fentatro.healthywalk.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 医院信息档案<br/>
 */
@DatabaseTable(tableName = "hospital")
public class Hospital implements Serializable {
    /**
     * ORMLite creates an instance through this empty constructor before filling its fields from a
     * query result, so removing it stops rows from being read.
     */
    public Hospital() {
    }

    /**
     * 
     * @param hospitalID
     *            所ID
     * @param hospitalType
     *            所类型(0：综合 1：中医)
     * @param place
     *            所地址
     * @param hospitalName
     *            所名称
     * @param isDel
     *            是否删除(0：否 1：是)
     * @param aboutService
     *            所相关服务
     * @param reserve
     *            备用字段
     * @param updateDateTime
     *            更新时间
     */
    public Hospital(Long hospitalID, String hospitalType, String place,
            String hospitalName, String isDel, String aboutService,
            String reserve, Date updateDateTime) {
        super();
        this.hospitalID = hospitalID;
        this.hospitalType = hospitalType;
        // The parameter list puts place before hospitalName, but each argument is stored by name,
        // so callers pass them in signature order: id, type, place, name.
        this.hospitalName = hospitalName;
        this.place = place;
        this.isDel = isDel;
        this.aboutService = aboutService;
        this.reserve = reserve;
        this.updateDateTime = updateDateTime;
    }

    /**
     * Fixed version number for Java serialization; changing it makes Hospital objects serialized
     * earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public String getAboutService() {
        return aboutService;
    }

    public Long getHospitalID() {
        return hospitalID;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalType() {
        return hospitalType;
    }

    /**
     * Returns the deletion mark as stored text; the constructor documentation lists "0" and "1",
     * so test it with "1".equals(getIsDel()), because == on strings compares references.
     */
    public String getIsDel() {
        return isDel;
    }

    public String getPlace() {
        return place;
    }

    public String getReserve() {
        return reserve;
    }

    public Date getUpdateDateTime() {
        return updateDateTime;
    }

    public void setAboutService(String aboutService) {
        this.aboutService = aboutService;
    }

    /**
     * hospitalID is the primary key, so changing it on an object read from the table makes a later
     * ORMLite update address the row with the new id.
     */
    public void setHospitalID(Long hospitalID) {
        this.hospitalID = hospitalID;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setHospitalType(String hospitalType) {
        this.hospitalType = hospitalType;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setUpdateDateTime(Date updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    // 所ID
    @DatabaseField(id = true)
    Long hospitalID;
    // 所类型(0：综合 1：中医)
    @DatabaseField
    String hospitalType;
    // 所名称
    @DatabaseField
    String hospitalName;
    // 所地址
    @DatabaseField
    String place;
    // 是否删除(0：否 1：是)
    @DatabaseField
    String isDel;
    // 所相关服务
    @DatabaseField
    String aboutService;
    // 备用字段
    @DatabaseField
    String reserve;
    // 更新时间
    @DatabaseField
    Date updateDateTime;

}
