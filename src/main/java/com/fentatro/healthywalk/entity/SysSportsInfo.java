/*
 * Maps rows of the "sys_sports_info" table through ORMLite, one article per primary-key id. Each
 * row holds a title, body text, cover picture, view count and text flags for deletion and content
 * kind. The class is Serializable, with an ORMLite no-argument constructor and a full constructor.
 */
package com.fentatro.healthywalk.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 运动日志档案档（主表）<br/>
 */
@DatabaseTable(tableName = "sys_sports_info")
public class SysSportsInfo implements Serializable {
    /**
     * ORMLite needs this constructor to create each row's object before setting its fields.
     */
    public SysSportsInfo() {
    }

    /**
     * 运动日志档案档
     * 
     * @param id
     *            检索ID
     * @param title
     *            标题
     * @param mainText
     *            主文
     * @param reserve
     *            备用
     * @param isDel
     *            是否删除(0：否 1：是)
     * @param sportFlag
     *            WEB文章 圖片標誌:0:web 1：画像
     * @param updateDateTime
     *            更新时间
     * @param picture
     *            文章封面图片
     * @param views
     *            文章浏览次数
     */
    public SysSportsInfo(long id, String title, String mainText,
            String reserve, String isDel, String sportFlag,
            Date updateDateTime, String picture, long views) {
        // Arguments arrive in a different order from the assignments below, but each is stored by
        // name, so callers follow the parameter order in the signature.
        super();
        this.id = id;
        this.title = title;
        this.isDel = isDel;
        this.reserve = reserve;
        this.sportFlag = sportFlag;
        this.updateDateTime = updateDateTime;
        this.mainText = mainText;
        this.picture = picture;
        this.views = views;
    }

    private static final long serialVersionUID = 1L;

    /**
     * Static accessor for the serialization version; it always returns 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public long getId() {
        return id;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getMainText() {
        return mainText;
    }

    public String getPicture() {
        return picture;
    }

    public String getReserve() {
        return reserve;
    }

    /**
     * The kind flag is text; the documentation gives "0" for web content and "1" for an image, so
     * compare it with equals.
     */
    public String getSportFlag() {
        return sportFlag;
    }

    public String getTitle() {
        return title;
    }

    public Date getUpdateDateTime() {
        return updateDateTime;
    }

    /**
     * View count as a long; this class never increments it, so recording a view means
     * setViews(getViews() + 1), for example 41 becomes 42.
     */
    public long getViews() {
        return views;
    }

    /**
     * id is the primary key, so changing it on a loaded object makes a later update target the row
     * with the new id.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setSportFlag(String sportFlag) {
        this.sportFlag = sportFlag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateDateTime(Date updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public void setViews(long views) {
        this.views = views;
    }

    // 检索ID
    @DatabaseField(id = true)
    long id;
    // 标题
    @DatabaseField
    String title;
    // 是否删除(0：否 1：是)
    @DatabaseField
    String isDel;
    // 备用
    @DatabaseField
    String reserve;
    // WEB文章 圖片標誌:0:web 1：画像
    @DatabaseField
    String sportFlag;
    // 更新时间
    @DatabaseField
    Date updateDateTime;
    // 主文
    @DatabaseField
    String mainText;
    // 文章封面图片
    @DatabaseField
    String picture;
    // 文章浏览次数
    @DatabaseField
    long views;
}
