package com.nio.lego.lib.core.network

/** Holds UseCase.None, the value of a request whose reply carries no data. */
abstract class UseCase {
    class None
}
