/*
 * Thin top-level wrappers, each forwarding to one standard Kotlin array call: copyInto, drop,
 * fill, joinTo, joinToString, sortWith or toCollection. Several take a defaultMask with one bit
 * per parameter after the receiver, in order; a set bit picks the standard default instead of the
 * passed argument. The file annotations put these functions into a JVM facade class named ArraysKt
 * that can span several files. They also suppress visibility errors, which lets the file reference
 * the internal coroutine Symbol type.
 */
@file:JvmName("ArraysKt")
@file:JvmMultifileClass
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlin.collections

import kotlinx.coroutines.internal.Symbol

/**
 * copyInto rejects ranges that fall outside source or do not fit into destination at the given
 * offset.
 */
@SinceKotlin("1.3")
public fun a(source: CharArray, destination: CharArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
public fun b(source: FloatArray, destination: FloatArray, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, 0, startIndex, endIndex)
}

@SinceKotlin("1.3")
public fun c(source: IntArray, destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
public fun d(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
public fun e(source: ShortArray, destination: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

/**
 * The omitted destinationOffset defaults to 0, so the slice lands at the start of destination.
 */
public fun f(source: ByteArray, destination: ByteArray, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, startIndex = startIndex, endIndex = endIndex)
}

// defaultMask marks arguments left at their defaults; bit 8 selects the array size as end index
public fun g(source: IntArray, destination: IntArray, endIndex: Int, defaultMask: Int) {
    source.copyInto(destination, 0, 0, if ((defaultMask and 8) != 0) source.size else endIndex)
}

// defaultMask marks arguments left at their defaults; bit 8 selects the array size as end index
public fun h(source: FloatArray, destination: FloatArray, endIndex: Int, defaultMask: Int): FloatArray =
    source.copyInto(destination, 0, 0, if ((defaultMask and 8) != 0) source.size else endIndex)

// defaultMask marks arguments left at their defaults
public fun i(
    source: Array<Any?>,
    destination: Array<Any?>,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int,
    defaultMask: Int
): Array<Any?> = source.copyInto(
    destination,
    if ((defaultMask and 2) != 0) 0 else destinationOffset,
    if ((defaultMask and 4) != 0) 0 else startIndex,
    if ((defaultMask and 8) != 0) source.size else endIndex
)

/**
 * Returns a new list without the first two elements; an array with fewer than two elements gives
 * an empty list.
 */
public fun j(array: Array<Any?>): List<Any?> = array.drop(2)

public fun k(array: FloatArray) {
    array.fill(0.0f)
}

public fun l(array: IntArray, value: Int) {
    array.fill(value)
}

/**
 * Every slot receives the same Symbol instance.
 */
public fun m(array: Array<Any?>, symbol: Symbol) {
    array.fill(symbol)
}

/**
 * No separator is passed, so the default comma and space apply: an array [1, 2] appends <1, 2> to
 * builder.
 */
public fun n(array: Array<Any?>, builder: StringBuilder, transform: ((Any?) -> CharSequence)?) {
    array.joinTo(builder, prefix = "<", postfix = ">", transform = transform)
}

// defaultMask marks arguments left at their defaults
public fun o(
    array: Array<Any?>,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((Any?) -> CharSequence)?,
    defaultMask: Int
): String = array.joinToString(
    if ((defaultMask and 1) != 0) ", " else separator!!,
    if ((defaultMask and 2) != 0) "" else prefix!!,
    if ((defaultMask and 4) != 0) "" else postfix!!,
    if ((defaultMask and 8) != 0) -1 else 0,
    transform = if ((defaultMask and 32) != 0) null else transform
)

/**
 * Sorts only indices 0 until toIndex and leaves later elements in place; a toIndex beyond the size
 * throws.
 */
public fun p(array: Array<Any?>, comparator: Comparator<Any?>, toIndex: Int) {
    array.sortWith(comparator, 0, toIndex)
}

public fun q(array: Array<Any?>, list: ArrayList<Any?>): Collection<Any?> = array.toCollection(list)
