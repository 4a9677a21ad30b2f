package com.dordelix.sdk.utils.function;

/**
 * A simple functional interface used to transform a value to another value or datatype.
 *
 * @param <I> The input type
 * @param <O> The output type
 */
public interface Function<I, O> {
    /**
     * Implementations receive a single input and return its transformed value, possibly of a
     * different type.
     */
    O apply(I input);
}
