package com.solmevia.appcomutils;

public final class R {
    private R() {
    }

    public static final class style {
        private style() {
        }

        public static final int ActivityTranslucent = 2131886080;
    }
}
