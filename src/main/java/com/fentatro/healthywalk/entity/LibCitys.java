/*
 * Maps rows of the "lib_citys" table through ORMLite, keyed by cityCode. parentCode holds the code
 * one level up, so callers walk upward by looking up that code in the same table.
 */
package com.fentatro.healthywalk.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 
 * 省市区県编码<br/>
 */

@DatabaseTable(tableName = "lib_citys")
public class LibCitys implements Serializable {
    /**
     * ORMLite calls this no-argument constructor when it builds objects from query results.
     */
    public LibCitys() {
    }

    /**
     * 
     * @param cityCode
     *            城市代码
     * @param cityName
     *            城市名称
     * @param parentCode
     *            父一级城市代码
     * @param weatherCode
     *            和风天气代码
     */
    public LibCitys(String cityCode, String cityName, String parentCode,
            String weatherCode) {
        super();
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.parentCode = parentCode;
        // weatherCode is kept apart from cityCode and holds the code used for weather lookups
        // named in the constructor documentation.
        this.weatherCode = weatherCode;
    }

    private static final long serialVersionUID = 1L;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getParentCode() {
        return parentCode;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    /**
     * cityCode is the primary key, so changing it on a loaded object makes a later update address
     * a different row.
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    // 城市代码
    @DatabaseField(id = true)
    String cityCode;
    // 城市名称
    @DatabaseField
    String cityName;
    // 父一级城市代码
    @DatabaseField
    String parentCode;
    // 和风天气代码
    @DatabaseField
    String weatherCode;
}
