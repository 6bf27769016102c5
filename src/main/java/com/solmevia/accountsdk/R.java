package com.solmevia.accountsdk;

public final class R {
    private R() {
    }
}
