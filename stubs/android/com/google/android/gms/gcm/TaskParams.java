// Stand-in for the parameters of a GCM task (see GcmTaskService.java).
package com.google.android.gms.gcm;

public class TaskParams {
}
