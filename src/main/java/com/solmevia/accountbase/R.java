package com.solmevia.accountbase;

public final class R {
    private R() {
    }
}
