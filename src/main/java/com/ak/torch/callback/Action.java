package com.ak.torch.callback;

public interface Action<T> {
    /**
     * Executes the action.
     */
    void execute();
}
