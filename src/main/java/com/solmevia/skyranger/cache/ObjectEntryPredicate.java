/*
 * Chooses between two callback checks in CallbackCache for a map entry: selector 0 runs the
 * removal match against value, and any other selector runs the put match, so only 0 is special.
 */
package com.solmevia.skyranger.cache;

import java.util.Map;
import java.util.function.Predicate;

public final class ObjectEntryPredicate implements Predicate {
    public final int selector;
    public final Object value;

    public ObjectEntryPredicate(Object value, int selector) {
      this.selector = selector;
      this.value = value;
    }

    @Override
    public final boolean test(Object entry) {
      switch (this.selector) {
        case 0 :
          return CallbackCache.matchesCallbackForRemoval(this.value, (Map.Entry) entry);
        default:
          return CallbackCache.matchesCallbackForPut(this.value, (Map.Entry) entry);
      }
    }
  }
