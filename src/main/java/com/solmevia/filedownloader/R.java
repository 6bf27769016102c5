package com.solmevia.filedownloader;

public final class R {
    private R() {
    }
}
