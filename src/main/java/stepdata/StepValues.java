package stepdata;

/** The pedometer's current values, as the home screen last received them. */
public class StepValues {
    public static int steps;
    public static int pace;
    public static float distance;
    public static float speed;
    public static float calories;
}
