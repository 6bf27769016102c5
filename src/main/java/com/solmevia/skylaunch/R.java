package com.solmevia.skylaunch;

public final class R {
    private R() {
    }
}
