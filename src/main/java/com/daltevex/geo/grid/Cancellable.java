/*
 * Lets long-running work ask whether its caller has requested cancellation.
 */
package com.daltevex.geo.grid;

public interface Cancellable {
    public boolean isCancelled();
}
