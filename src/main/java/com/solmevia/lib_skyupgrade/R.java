package com.solmevia.lib_skyupgrade;

public final class R {
    private R() {
    }
}
