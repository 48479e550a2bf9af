/*
 * Maps rows of the "sys_top_advertising" table through ORMLite, one home-page banner per
 * primary-key id. Each row holds a sort number, image, title, link-kind flag and external link.
 * The class is Serializable, with a no-argument constructor for the library.
 */
package com.fentatro.healthywalk.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 首页顶部广告表<br/>
 */

@DatabaseTable(tableName = "sys_top_advertising")
public class SysTopAdvertising implements Serializable {
    /**
     * ORMLite builds each instance with this constructor and then fills the fields from the row.
     */
    public SysTopAdvertising() {
    }

    /**
     * 
     * @param id
     *            ID
     * @param sortNo
     *            顺序
     * @param headPic
     *            首页顶部图片
     * @param title
     *            广告标题
     * @param linkFlag
     *            外部连接或内部连接(0：外部连接 1：内部连接)
     * @param webLink
     *            外部链接
     * @param reserve
     *            备用
     * @param updateDateTime
     *            更新时间
     */
    public SysTopAdvertising(long id, int sortNo, String headPic,
            String title, String linkFlag, String webLink, String reserve,
            Date updateDateTime) {
        super();
        this.id = id;
        this.sortNo = sortNo;
        this.headPic = headPic;
        this.title = title;
        // linkFlag holds text codes, "0" for external and "1" for internal per the documentation,
        // and webLink holds the external address.
        this.linkFlag = linkFlag;
        this.webLink = webLink;
        this.reserve = reserve;
        this.updateDateTime = updateDateTime;
    }

    /**
     * Serialization version constant, fixed at 1.
     */
    private static final long serialVersionUID = 1L;

    public String getHeadPic() {
        return headPic;
    }

    public long getId() {
        return id;
    }

    public String getLinkFlag() {
        return linkFlag;
    }

    public String getReserve() {
        return reserve;
    }

    /**
     * Position among banners as an int; this class does no sorting, so callers order the list by
     * this value themselves.
     */
    public int getSortNo() {
        return sortNo;
    }

    public String getTitle() {
        return title;
    }

    public Date getUpdateDateTime() {
        return updateDateTime;
    }

    /**
     * Returns the external address as stored text; neither this getter nor the setter checks its
     * format.
     */
    public String getWebLink() {
        return webLink;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    /**
     * id is the primary key: a default-constructed object has 0 until it is set, and changing it
     * on a loaded object sends later updates to another row.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setLinkFlag(String linkFlag) {
        this.linkFlag = linkFlag;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateDateTime(Date updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    // ID
    @DatabaseField(id = true)
    long id;
    // 顺序
    @DatabaseField
    int sortNo;
    // 首页顶部图片
    @DatabaseField
    String headPic;
    // 广告标题
    @DatabaseField
    String title;
    // 外部连接或内部连接
    @DatabaseField
    String linkFlag;
    // 外部链接
    @DatabaseField
    String webLink;
    // 备用
    @DatabaseField
    String reserve;
    // 更新时间
    @DatabaseField
    Date updateDateTime;
}
