package com.solmevia.skyranger.constant;

public final class Constants {
    /** Interface descriptor of the client binder that receives callbacks. */
    public static final String CLIENT_SERVICE_DESCRIPTOR = "com.solmevia.skyranger.api.IClientService";

    /** The protocol version this side writes; the parsers read versions 0 to this one. */
    public static final int PROTOCOL_VERSION = 2;

    private Constants() {
    }
}
