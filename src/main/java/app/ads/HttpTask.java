package app.ads;

/** A request handed to the network. */
public interface HttpTask {
}
