/*
 * Receives the index of the chosen menu option; the two option click listeners send 0 and 1.
 */
package com.teldario.vpingsplugin;

public interface OptionSelectListener {
    void onSelect(int position);
}
