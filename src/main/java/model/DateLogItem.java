package model;

/** One day's row of dateTable: the water goal (WaterNeed) and the water drunk (drunkWater). */
public class DateLogItem {
    private long id;
    private int waterNeed;
    private int drunkWater;
    private String date;

    public void setId(long id) {
        this.id = id;
    }

    public void setWaterNeed(int waterNeed) {
        this.waterNeed = waterNeed;
    }

    public void setDrunkWater(int drunkWater) {
        this.drunkWater = drunkWater;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public int getWaterGoal() {
        return waterNeed;
    }

    public int getWaterDrunk() {
        return drunkWater;
    }
}
