/*
 * Callback an InfoDialog invokes when its submit view is clicked.
 */
package com.teldario.vpingsplugin;

public interface InfoSubmitCallback {
    void onSubmit();
}
