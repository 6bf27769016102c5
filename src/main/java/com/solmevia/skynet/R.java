package com.solmevia.skynet;

public final class R {
    private R() {
    }
}
