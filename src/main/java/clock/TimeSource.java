/*
 * One method, now; callers get milliseconds without knowing the clock behind it.
 */
package clock;

/**
 * A source of the current time in milliseconds; each implementation says from what origin.
 */
public interface TimeSource {
    long now();
}
