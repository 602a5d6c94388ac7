/*
 * Read-only holder of three names: station, workshop and team.
 */
package com.evleria.training.bean;

import java.io.Serializable;

/**
 * 组织：站段、车间、班组
 */
public class Organization implements Serializable {
    private String stationName;
    private String workshopName;
    private String teamName;

    public String getStationName() {
        return stationName;
    }

    public String getWorkshopName() {
        return workshopName;
    }

    public String getTeamName() {
        return teamName;
    }
}
