/*
 * One-line top-level wrappers over standard Kotlin collection calls, plus one over a
 * persistent-set builder from the Compose runtime. Most forward their arguments unchanged. In o
 * and p, a defaultMask bit for each parameter after the receiver swaps in the standard default. In
 * d, a read-only local pins the read-only asReversed overload. Visibility suppression lets h call
 * the internal collectionSizeOrDefault.
 */
@file:JvmName("CollectionsKt")
@file:JvmMultifileClass
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlin.collections

import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentSet

import java.util.TreeSet

public fun A(builder: PersistentSet.Builder<Any?>, elements: Iterable<Any?>) {
    builder.retainAll(elements)
}

/**
 * Returns true only if at least one element was removed.
 */
public fun B(set: MutableSet<Any?>, predicate: (Any?) -> Boolean): Boolean = set.retainAll(predicate)

public fun <T> C(list: List<T>): List<T> = list.reversed()

/**
 * Returns null when the collection is empty or holds more than one element.
 */
public fun <T> D(collection: Collection<T>): T? = collection.singleOrNull()

public fun <T : Comparable<T>> E(list: List<T>): List<T> = list.sorted()

public fun F(collection: Collection<Float>): Float = collection.sum()

public fun <T> G(list: List<T>, count: Int): List<T> = list.take(count)

public fun H(list: ArrayList<Char>): CharArray = list.toCharArray()

public fun <T> I(set: Set<T>, other: Set<T>): Set<T> = set union other

/**
 * Takes windows of two consecutive elements in the set's sorted order, so {1,2,3} calls transform
 * on [1,2] and [2,3]; the resulting list is not kept.
 */
public fun J(set: TreeSet<Any?>, transform: (List<Any?>) -> Any?) {
    set.windowed(2, transform = transform)
}

public fun a(collection: MutableCollection<Any?>, elements: Iterable<Any?>) {
    collection.addAll(elements)
}

public fun b(collection: MutableCollection<Any?>, elements: Sequence<Any?>) {
    collection.addAll(elements)
}

public fun c(collection: MutableCollection<Any?>, elements: Array<Any?>) {
    collection.addAll(elements)
}

public fun d(list: ArrayList<Any?>): List<Any?> {
    // read-only view, not the mutable overload
    val readOnly: List<Any?> = list
    // The view is live: later changes to list show up reversed, so adding 3 to [1, 2] makes the
    // view [3, 2, 1].
    return readOnly.asReversed()
}

/**
 * Writes through this view change list at the mirrored index.
 */
public fun e(list: ArrayList<Any?>): MutableList<Any?> = list.asReversed()

/**
 * list must be sorted so that comparison rises with index; a miss returns -(insertion point) - 1.
 */
public fun f(list: ArrayList<Any?>, comparison: (Any?) -> Int): Int = list.binarySearch(comparison = comparison)

/**
 * Searching 4 in [1, 3, 5] misses with insertion point 2 and returns -3; null sorts before any
 * value.
 */
public fun <T : Comparable<T>> g(list: List<T?>, element: T?): Int = list.binarySearch(element)

/**
 * Returns a collection's size, or 10 for any other iterable, as a capacity hint.
 */
@PublishedApi
internal fun h(iterable: Iterable<*>): Int = iterable.collectionSizeOrDefault(10)

public fun <T> i(list: List<T>, count: Int): List<T> = list.drop(count)

/**
 * An empty list gives an empty list rather than throwing.
 */
public fun <T> j(list: List<T>): List<T> = list.dropLast(1)

public fun <R> k(list: List<*>, klass: Class<R>): List<R> = list.filterIsInstance(klass)

public fun <T : Any> l(list: List<T?>): List<T> = list.filterNotNull()

public fun <T> m(collection: Collection<Iterable<T>>): List<T> = collection.flatten()

/**
 * The result keeps the order of collection and holds only the elements also found in other.
 */
public fun <T> n(collection: Collection<T>, other: Collection<T>): Set<T> = collection intersect other

// defaultMask marks arguments left at their defaults
public fun o(
    iterable: Iterable<Any?>,
    buffer: Appendable,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((Any?) -> CharSequence)?,
    defaultMask: Int
): Appendable = iterable.joinTo(
    buffer,
    if ((defaultMask and 2) != 0) ", " else separator!!,
    if ((defaultMask and 4) != 0) "" else prefix!!,
    if ((defaultMask and 8) != 0) "" else postfix!!,
    if ((defaultMask and 16) != 0) -1 else 0,
    transform = if ((defaultMask and 64) != 0) null else transform
)

// defaultMask marks arguments left at their defaults
public fun p(
    iterable: Iterable<Any?>,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((Any?) -> CharSequence)?,
    defaultMask: Int
): String = iterable.joinToString(
    if ((defaultMask and 1) != 0) ", " else separator!!,
    if ((defaultMask and 2) != 0) "" else prefix!!,
    if ((defaultMask and 4) != 0) "" else postfix!!,
    if ((defaultMask and 8) != 0) -1 else 0,
    transform = if ((defaultMask and 32) != 0) null else transform
)

/**
 * Throws NoSuchElementException on an empty collection; r returns null instead.
 */
public fun <T> q(collection: Collection<T>): T = collection.last()

public fun <T> r(collection: Collection<T>): T? = collection.lastOrNull()

@SinceKotlin("1.4")
public fun <T : Comparable<T>> s(list: List<T>): T? = list.maxOrNull()

@SinceKotlin("1.4")
public fun <T : Comparable<T>> t(list: ArrayList<T>): T? = list.minOrNull()

public fun u(collection: MutableCollection<Any?>, elements: Iterable<Any?>) {
    collection.removeAll(elements)
}

public fun v(collection: MutableCollection<Any?>, elements: Sequence<Any?>) {
    collection.removeAll(elements)
}

public fun w(collection: MutableCollection<Any?>, elements: Array<Any?>) {
    collection.removeAll(elements)
}

public fun x(list: MutableList<Any?>, predicate: (Any?) -> Boolean) {
    list.removeAll(predicate)
}

public fun y(collection: MutableCollection<Any?>, predicate: (Any?) -> Boolean): Boolean =
    collection.removeAll(predicate)

@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
public fun z(list: ArrayList<Any?>) {
    // On an empty list this does nothing; the removed element is discarded.
    list.removeLastOrNull()
}
