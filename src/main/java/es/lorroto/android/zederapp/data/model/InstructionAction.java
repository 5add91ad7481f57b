/*
 * Actions an instruction allows, with NONE when none applies; there are no fields.
 */
package es.lorroto.android.zederapp.data.model;

public enum InstructionAction {
    CONFIRMABLE,
    CONTINUABLE,
    REJECTABLE,
    NONE
}
