/*
 * A shared callback that accepts any result and discards it.
 */
package com.solmevia.appbase.http

private object BaseHttpRepositoryIgnoreResult : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        //Do nothing;
    }
}
