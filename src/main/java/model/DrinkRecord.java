/*
 * A plain holder filled from one TimeTable row; only the id, the amount and the time can be read
 * back, and the id is what deleting or updating a drink uses.
 */
package model;

/** One drink's row of TimeTable. */
public class DrinkRecord {
    private long id;
    /**
     * This single drink's amount; deleting it subtracts exactly this from the day's total.
     */
    private int drunkWaterOnce;
    private String containerType;
    private String date;
    /**
     * Shown as stored, for example "10:00".
     */
    private String time;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setDrunkWaterOnce(int drunkWaterOnce) {
        this.drunkWaterOnce = drunkWaterOnce;
    }

    public int getDrunkWaterOnce() {
        return drunkWaterOnce;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
