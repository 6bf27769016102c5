package com.sky.push.sdk;

public final class R {
    private R() {
    }
}
