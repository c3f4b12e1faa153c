/*
 * Two-way outcome callback; each method receives an array of permission names.
 */
package com.zalrilin.qile.callback;

public interface PermissionCallback {
    void onGranted(String[] permissions);
    void onDenied(String[] permissions);
}
