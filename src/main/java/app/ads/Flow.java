/*
 * Holds the RequestState that a flow runs under; ChainFlow reads its done flag and reports
 * completion through it.
 */
package app.ads;

public class Flow<R> {
    public Flow(RequestState requestState) {
        this.state = requestState;
    }

    final RequestState state;
}
