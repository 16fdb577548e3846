// Stand-in for the Baidu location SDK (not served): one fix, with the members the app and indoor.j use.
package com.baidu.location;

/**
 * This stub keeps only these fields. Direction, time, floor, building and indoor mode can be set
 * but not read back, while the SDK's BDLocation also has getters for them, such as getDirection,
 * getTime and getFloor.
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private String coorType;
    private int locType;
    private String time;
    private String floor;
    private String buildingID;
    private String buildingName;
    private int parkAvailable;
    private String networkLocationType;
    private boolean indoorLocMode;

    public BDLocation() {
    }

    public BDLocation(BDLocation other) {
        latitude = other.latitude;
        longitude = other.longitude;
        radius = other.radius;
        direction = other.direction;
        coorType = other.coorType;
        locType = other.locType;
        time = other.time;
        floor = other.floor;
        buildingID = other.buildingID;
        buildingName = other.buildingName;
        parkAvailable = other.parkAvailable;
        networkLocationType = other.networkLocationType;
        indoorLocMode = other.indoorLocMode;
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

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setBuildingID(String buildingID) {
        this.buildingID = buildingID;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setParkAvailable(int parkAvailable) {
        this.parkAvailable = parkAvailable;
    }

    public String getNetworkLocationType() {
        return networkLocationType;
    }

    public void setNetworkLocationType(String networkLocationType) {
        this.networkLocationType = networkLocationType;
    }

    public void setIndoorLocMode(boolean indoorLocMode) {
        this.indoorLocMode = indoorLocMode;
    }
}
