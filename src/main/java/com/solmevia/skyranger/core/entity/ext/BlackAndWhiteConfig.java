package com.solmevia.skyranger.core.entity.ext;

import java.util.ArrayList;

/**
 * Packages allowed (white list; empty allows all) and refused (black list) for a service or one
 * of its methods, set at run time through BaseDynamicConfig.
 */
public class BlackAndWhiteConfig {
    private final ArrayList<String> whiteList;
    private final ArrayList<String> blackList;

    public BlackAndWhiteConfig(ArrayList<String> whiteList, ArrayList<String> blackList) {
        this.whiteList = whiteList == null ? new ArrayList<>() : whiteList;
        this.blackList = blackList == null ? new ArrayList<>() : blackList;
    }

    public ArrayList<String> getWhiteList() {
        return whiteList;
    }

    public ArrayList<String> getBlackList() {
        return blackList;
    }
}
