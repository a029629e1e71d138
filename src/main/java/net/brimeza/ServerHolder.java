/*
 * A single static slot, shared across the app, that any class reads or replaces directly.
 */
package net.brimeza;

/**
 * The purchase found by the last billing probe (ServerListCallback); null when there is none.
 */
public class ServerHolder {

    public static ServerInfo current;
}
