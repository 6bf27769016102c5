package com.solmevia.appbase;

public final class R {
    private R() {
    }
}
