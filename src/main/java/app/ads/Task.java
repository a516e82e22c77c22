/*
 * Abstract unit of work; subclasses define what perform does.
 */
package app.ads;

public abstract class Task {
    public abstract void perform();
}
