package com.solmevia.locationpub;

public final class R {
    private R() {
    }
}
