package com.nio.lego.lib.core.network

/**
 * A result that is either a failure (Left) or a value (Right).
 */
sealed class Either<out L, out R> {
    data class Left<out L>(val a: L) : Either<L, Nothing>()

    data class Right<out R>(val b: R) : Either<Nothing, R>()
}

fun <R> right(b: R): Either<Nothing, R> = Either.Right(b)
