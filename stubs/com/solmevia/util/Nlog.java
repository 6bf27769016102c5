// Stand-in for the car ROM's native feature log class. It has no native entry point here, so
// LogcatProxy's reflective lookup finds none and logs through android.util.Log.
package com.solmevia.util;

public final class Nlog {
    private Nlog() {
    }
}
