package com.solmevia.cloudsdk;

/**
 * 资源类
 */
public final class R {
    private R(){}
}
