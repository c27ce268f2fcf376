/*
 * Holds the content URI and row-id column name used to query and update the host's provider table.
 */
package com.teldario.vpingsplugin;

import android.net.Uri;

public class ProviderConfig {

    static public String tidColumn = "tid";


    public final static Uri contentUri = Uri
            .parse("content://com.teldario.vpings.t.provider.HYContentProvider/ahy");
}
