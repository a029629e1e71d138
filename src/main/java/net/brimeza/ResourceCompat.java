package net.brimeza;

import android.support.v4.content.ContextCompat;

/**
 * ContextCompat under the name the screens use.
 */
public class ResourceCompat extends ContextCompat {
}
