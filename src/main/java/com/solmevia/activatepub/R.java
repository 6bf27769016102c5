package com.solmevia.activatepub;

public final class R {
    private R() {
    }
}
