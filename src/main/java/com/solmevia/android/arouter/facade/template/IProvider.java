package com.solmevia.android.arouter.facade.template;

import android.content.Context;

/**
 * A route target that is not a page: the router creates it once and calls init.
 */
public interface IProvider {
    void init(Context context);
}
