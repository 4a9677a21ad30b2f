package com.dordelix.utils.function;

/**
 *  Simple function interface.
 */
public interface Function<I, O> {
    public O apply(I input);
}
