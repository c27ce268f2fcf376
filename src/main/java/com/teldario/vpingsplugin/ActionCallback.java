/*
 * Single-method callback an ActionDialog fires when its submit view is clicked.
 */
package com.teldario.vpingsplugin;

public interface ActionCallback {
    void onAction();
}
