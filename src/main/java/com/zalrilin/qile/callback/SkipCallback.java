/*
 * A single callback method with no argument and no result, usable as a lambda.
 */
package com.zalrilin.qile.callback;

public interface SkipCallback {
    void onSkip();
}
