/*
 * An immutable holder for one row of StepDatabase, with all four values kept as the stored text;
 * getHistory makes one for each row.
 */
package storage;

/** One day's row of the step database. */
public class HistoryItem {
    public final String date;
    public final String steps;
    public final String distance;
    public final String calories;

    public HistoryItem(String date, String steps, String distance, String calories) {
        this.date = date;
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
    }
}
