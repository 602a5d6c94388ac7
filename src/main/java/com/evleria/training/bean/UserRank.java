/*
 * Read-only ranking, study time and score, all held as strings, so comparing or sorting them
 * numerically needs parsing first.
 */
package com.evleria.training.bean;

/**
 * 学时学分排名
 */
public class UserRank {
    private String stationRanking;
    private String learnTime;
    private String score;

    public String getStationRanking() {
        return stationRanking;
    }

    public String getLearnTime() {
        return learnTime;
    }

    public String getScore() {
        return score;
    }
}
