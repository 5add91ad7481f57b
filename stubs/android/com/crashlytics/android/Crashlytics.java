// Stand-in for the Crashlytics kit (a crash-report service that can't be had here): it reports
// nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
