/*
 * Describes one place on a map as a mutable Serializable bean: name, address, coordinates,
 * administrative area, three state flags and an optional screenshot path. Three constructors each
 * fill a different subset of fields. Everything else stays at the Java defaults (null, 0.0 or
 * false) until a setter runs. No constructor or setter checks coordinate ranges or required
 * fields, so a 0.0 latitude and longitude pair may simply mean they were never set.
 */
package com.ixnerix.yst.entity.message;

import java.io.Serializable;

/**
 * 地图上的一个位置
 */
public class LocationEntity implements Serializable {
    private String name;
    private String address;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String cityCode;
    private String businessArea;
    /**
     * All three flags start false. Only isCurrentLocation can be set through a constructor;
     * isSelected and isFromReuslt change only through their setters.
     */
    private boolean isSelected;
    private boolean isCurrentLocation;
    private boolean isFromReuslt;
    private String screenShotPath;

    /**
     * Leaves every field null, 0.0 or false, for callers that fill the object through setters.
     */
    public LocationEntity() {
    }

    /**
     * Minimal point with a name and coordinates only; the address and area fields stay null.
     */
    public LocationEntity(String name, double latitude, double longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Fills the address and the province, city and district, but not cityCode, businessArea or any
     * flag.
     */
    public LocationEntity(String name, String address, double latitude, double longitude, String province, String city, String district) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    /**
     * Like the name-and-address form, but also sets isCurrentLocation; the area fields stay null.
     */
    public LocationEntity(String name, String address, double latitude, double longitude, boolean isCurrentLocation) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isCurrentLocation = isCurrentLocation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getBusinessArea() {
        return businessArea;
    }

    public void setBusinessArea(String businessArea) {
        this.businessArea = businessArea;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The setter drops the "is" prefix while the field keeps it, so isSelected() and setSelected()
     * pair up as one bean property named selected.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isCurrentLocation() {
        return isCurrentLocation;
    }

    public void setCurrentLocation(boolean currentLocation) {
        isCurrentLocation = currentLocation;
    }

    public boolean isFromReuslt() {
        return isFromReuslt;
    }

    public void setFromReuslt(boolean fromReuslt) {
        isFromReuslt = fromReuslt;
    }

    public String getScreenShotPath() {
        return screenShotPath;
    }

    public void setScreenShotPath(String screenShotPath) {
        this.screenShotPath = screenShotPath;
    }
}
