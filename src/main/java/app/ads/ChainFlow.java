/*
 * Chain link whose flows are RootFlow instances. When a root flow's request state is done, proceed
 * reports completion on that state and returns null, which ends the chain instead of handing on to
 * FlowChain.proceed.
 */
package app.ads;

public final class ChainFlow<T, R> extends FlowChain<T, R> {
    public static final ChainFlowMarker MARKER = new ChainFlowMarker((byte) 0);
    T value;

    @Override
    public final Flow createFlow(RequestState requestState) {
        return (Flow) new RootFlow<>(requestState);
    }

    @Override
    protected final FlowChain<?, ?> proceed(Flow<R> flow) {
        if (flow.state.done && (flow instanceof RootFlow) && ((RootFlow) flow).isRoot) {
            flow.state.notifyCompletion();
            return null;
        }
        return super.proceed(flow);
    }

    public static final class RootFlow<R> extends Flow<R> {
        /**
         * Starts true for every RootFlow; proceed only stops the chain while it stays true.
         */
        boolean isRoot = true;

        public RootFlow(RequestState requestState) {
            super(requestState);
        }
    }

    public static final class ChainFlowMarker {
        private ChainFlowMarker() {
        }

        public ChainFlowMarker(byte b) {
            this();
        }
    }
}
