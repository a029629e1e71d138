/*
 * Holds one mutable static flag, serverPicked, shared process-wide and false until some code sets
 * it.
 */
package net.brimeza;

public class AppFlags {
    public static boolean serverPicked = false;
}
