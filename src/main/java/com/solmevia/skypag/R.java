package com.solmevia.skypag;

public final class R {
    private R() {
    }

    /**
     * string definition
     */
    public static final class string {
        private string() {
        }

        public static final int app_name = 2131820602;
    }

}
