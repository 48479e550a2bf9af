/*
 * Maps rows of the "sys_gift" table through ORMLite, one object per credit-store item keyed by
 * giftID. The price in credits, stock and redemption count are ints, while the kind and off-shelf
 * flags are text codes. The class is Serializable, with a no-argument constructor for the library
 * and a full constructor for building items in code.
 */
package com.fentatro.healthywalk.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 积分商品档案表<br/>
 */

@DatabaseTable(tableName = "sys_gift")
public class SysGift implements Serializable {
    /**
     * ORMLite creates instances through this constructor before filling fields from each row, so
     * it must stay.
     */
    public SysGift() {
    }

    /**
     * 
     * @param giftID
     *            商品ID
     * @param giftName
     *            商品名称
     * @param giftPicture
     *            商品图片路径
     * @param giftDetail
     *            商品详细
     * @param credit
     *            商品积分
     * @param stock
     *            库存
     * @param giftFlag
     *            积分商品标志:0:普通商品 1：运动手环 2：体重秤
     * @param changes
     *            兑换人数
     * @param isOff
     *            下架标志(0：否 1：是)
     * @param reserve
     *            备用
     * @param createDateTime
     *            创建时间
     * @param updateDateTime
     *            更新时间
     */
    public SysGift(long giftID, String giftName, String giftPicture,
            String giftDetail, int credit, int stock, String giftFlag,
            int changes, String isOff, String reserve, Date createDateTime,
            Date updateDateTime) {
        // Every argument is stored as given without checks, so a negative stock or credit, or a
        // null name, is kept unchanged.
        super();
        this.giftID = giftID;
        this.giftName = giftName;
        this.giftPicture = giftPicture;
        this.giftDetail = giftDetail;
        this.credit = credit;
        this.stock = stock;
        this.giftFlag = giftFlag;
        this.changes = changes;
        this.isOff = isOff;
        this.reserve = reserve;
        this.createDateTime = createDateTime;
        this.updateDateTime = updateDateTime;
    }

    private static final long serialVersionUID = 1L;

    /**
     * Returns the redemption count; nothing in this class ties it to stock, so setStock(4) leaves
     * changes as it was.
     */
    public int getChanges() {
        return changes;
    }

    public Date getCreateDateTime() {
        return createDateTime;
    }

    public int getCredit() {
        return credit;
    }

    public String getGiftDetail() {
        return giftDetail;
    }

    /**
     * Returns the kind code as text; the constructor documentation lists "0" for ordinary items
     * and "1" and "2" for a fitness band and a weight scale, so compare with equals rather than
     * ==.
     */
    public String getGiftFlag() {
        return giftFlag;
    }

    /**
     * giftID is a primitive long and the primary key, so an object built with the no-argument
     * constructor has id 0 until it is set.
     */
    public long getGiftID() {
        return giftID;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftPicture() {
        return giftPicture;
    }

    /**
     * The off-shelf mark is text; per the documentation "1" means removed, so test it with
     * "1".equals(getIsOff()).
     */
    public String getIsOff() {
        return isOff;
    }

    public String getReserve() {
        return reserve;
    }

    public int getStock() {
        return stock;
    }

    public Date getUpdateDateTime() {
        return updateDateTime;
    }

    public void setChanges(int changes) {
        this.changes = changes;
    }

    public void setCreateDateTime(Date createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public void setGiftDetail(String giftDetail) {
        this.giftDetail = giftDetail;
    }

    public void setGiftFlag(String giftFlag) {
        this.giftFlag = giftFlag;
    }

    public void setGiftID(long giftID) {
        this.giftID = giftID;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftPicture(String giftPicture) {
        this.giftPicture = giftPicture;
    }

    public void setIsOff(String isOff) {
        this.isOff = isOff;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    /**
     * Stores stock as given and does no arithmetic, so a caller decrementing stock reads it,
     * subtracts and sets the result, for example 5 becomes 4.
     */
    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setUpdateDateTime(Date updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    // 积分商品标志
    @DatabaseField
    String giftFlag;
    // 商品ID
    @DatabaseField(id = true)
    long giftID;
    // 商品名称
    @DatabaseField
    String giftName;
    // 商品图片路径
    @DatabaseField
    String giftPicture;
    // 商品详细
    @DatabaseField
    String giftDetail;
    // 商品积分
    @DatabaseField
    int credit;
    // 库存
    @DatabaseField
    int stock;
    // 兑换人数
    @DatabaseField
    int changes;
    // 下架标志
    @DatabaseField
    String isOff;
    // 备用
    @DatabaseField
    String reserve;
    // 创建时间
    @DatabaseField
    Date createDateTime;
    // 更新时间
    @DatabaseField
    Date updateDateTime;

}
