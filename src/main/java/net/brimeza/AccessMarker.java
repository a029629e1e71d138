package net.brimeza;

/**
 * Marker parameter of ServerLocationAdapter's public constructor; never instantiated, callers pass
 * null.
 */
public class AccessMarker {
}
