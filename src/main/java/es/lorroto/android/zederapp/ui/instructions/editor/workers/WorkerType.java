/*
 * Selects which worker list the selection presenter loads.
 */
package es.lorroto.android.zederapp.ui.instructions.editor.workers;

public enum WorkerType {
    workers,
    instructors
}
