/*
 * Unchecked marker exception carrying no message or extra state.
 */
package es.lorroto.android.zederapp.domain;

public class NotificationDisabledException extends RuntimeException {
}
