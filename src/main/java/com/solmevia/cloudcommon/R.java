package com.solmevia.cloudcommon;

/**
 * 资源类
 */
public final class R {
    private R(){}
}
