// Stand-in for Fabric's kit loader (a crash-report service that can't be had here): it starts no
// kit and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
