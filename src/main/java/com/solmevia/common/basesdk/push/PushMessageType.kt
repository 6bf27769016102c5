/*
 * Push message kinds with string codes; declaration order is matched against SDK type ordinals.
 */
package com.solmevia.common.basesdk.push

enum class PushMessageType(val value: String) {
    MSG_NOTIFICATION("0"),

    MSG_PROCESS("1"),

    MSG_NOTIFICATION_KEY1("2"),
    MSG_NOTIFICATION_KEY2("3"),
    MSG_NOTIFICATION_KEY3("4"),

    MSG_NOTIFICATION_ARRIVED("5"),

    MSG_NOTIFICATION_CANCEL("6")
}
