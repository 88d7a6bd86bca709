/*
 * Declares a callback that turns a finished bolts Task into a result and may throw.
 */
package com.ixvonix.lib;

import bolts.Task;

public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
