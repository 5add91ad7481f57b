/*
 * Entity kinds whose constant names are themselves lowercase or camelCase strings.
 */
package es.lorroto.android.zederapp.data.model;

public enum EntityType {
    message,
    document,
    instruction,
    location,
    locationRequest,
    locationRequestRejected,
    company,
    owner,
    userRating;
}
