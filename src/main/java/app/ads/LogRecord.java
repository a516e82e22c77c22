/*
 * Bundles one log entry: its tag, text, numeric priority and severity level, all set once in the
 * constructor.
 */
package app.ads;

public final class LogRecord {
    private Level level;
    private int priority;
    private String tag;
    private String text;

    public enum Level {
        TIP, LOG, WARNING, ERROR, DEBUG
    }

    public LogRecord(String tag, String text, int priority, Level level) {
        this.tag = tag;
        this.text = text;
        this.priority = priority;
        this.level = level;
    }
}
