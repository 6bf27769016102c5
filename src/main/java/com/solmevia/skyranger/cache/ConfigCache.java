/*
 * Holds per-thread caller data and a cache of the whitelist and blacklist values declared through
 * WhiteList and BlackList annotations. getBlackAndWhiteList reads the annotations from an
 * interface class, or from a method when no class is given, and caches the two lists under the
 * class name or the supplied key. The caller data lives in a ThreadLocal, so set, get and remove
 * act only on the calling thread, and a value set on a reused thread stays visible to later work
 * there until it is removed.
 */
package com.solmevia.skyranger.cache;

import android.util.Pair;

import com.solmevia.skyranger.annotation.ext.BlackList;
import com.solmevia.skyranger.annotation.ext.WhiteList;
import com.solmevia.skyranger.core.entity.ext.CallerData;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置缓存类
 *  是一个线程安全的单例类，用于管理调用者数据、黑名单和白名单配置以及线程本地变量。
 *  它提供了方法用于获取、设置和删除调用者数据，获取黑名单和白名单配置以及管理线程本地变量。
 */
public class ConfigCache {

    /**
     * 单例对象
     */
    private static volatile ConfigCache sInstance;

    /**
     * HashMap的key为接口类名（或方法的缓存键），value为黑名单和白名单列表的包装类
     *
     * Pair.first->白名单ArrayList<>
     * Pair.second->黑名单ArrayList<>
     */
    private final ConcurrentHashMap<String,Pair<ArrayList<String>,ArrayList<String>>>mBlackAndWhiteListMap = new ConcurrentHashMap<>();


    /**
     * 当前线程的调用者数据
     */
    private final ThreadLocal <CallerData> mCallerDataThreadLocal = new ThreadLocal<>();

    /**
     * ConfigCache类的构造方法
     */
    private ConfigCache() {

    }

    /**
     * 将黑名单或白名单注解（Annotation）中的值提取出来，
     *  并将提取出来的值转换为 ArrayList<String> 类型的集合
     * @param blackOrWhiteListAnnotation 黑名单或白名单注解，可为 null
     * @return 注解中的值，注解为 null 时返回空列表
     */
    private ArrayList<String> getArrayListFromBlackOrWhiteAnnotation(Annotation blackOrWhiteListAnnotation) {
        // A missing annotation yields an empty list, so an element carrying only one of the two
        // annotations gets an empty list on the other side of the pair.
        if (blackOrWhiteListAnnotation == null) {
            return new ArrayList<>();
        }
        // Anything that is not a WhiteList is cast to BlackList, so only these two annotation
        // types may be passed in.
        return new ArrayList<>(
                //将注解中所有的值提取出来
                Arrays.asList(
                        (blackOrWhiteListAnnotation instanceof WhiteList) ?
                                //WhiteList注解提供的值
                                ((WhiteList) blackOrWhiteListAnnotation).value():
                                //BlackList注解提供的值
                                ((BlackList) blackOrWhiteListAnnotation).value()
                )
        );
    }

    public static ConfigCache getInstance() {
        if (sInstance == null) {
            synchronized (ConfigCache.class) {
                if (sInstance == null) {
                    sInstance = new ConfigCache();
                }
            }
        }
        return sInstance;
    }

    /**
     *
     * @param classType 欲调用的目标服务的接口，为 null 时从方法读取注解
     * @param className classType 为 null 时使用的缓存键
     * @param methodInMethodCache 欲调用的目标服务的接口方法
     * @return 白名单和黑名单，均无注解时返回 null
     */
    public Pair<ArrayList<String>, ArrayList<String>> getBlackAndWhiteList(Class<?> classType,
                                                                           String className,
                                                                           Method methodInMethodCache) {
        //判断从接口类还是从方法读取注解
        boolean isClassType = (classType != null);
        // Annotations are read on every call before the cache is consulted, so an element with
        // neither annotation returns null without touching the map.
        WhiteList whiteList = isClassType ? classType.getAnnotation(WhiteList.class) : methodInMethodCache.getAnnotation(WhiteList.class);
        BlackList blackList = isClassType ? classType.getAnnotation(BlackList.class) : methodInMethodCache.getAnnotation(BlackList.class);
        //该服务都没有黑白名单的注解
        if (whiteList == null && blackList == null) {
            return null;
        }

        // With classType null the key is className alone, so methods looked up under the same
        // className share one cached pair, built from whichever method came first.
        Pair<ArrayList<String>, ArrayList<String>> blackAndWhiteList
                = mBlackAndWhiteListMap.get(isClassType ? classType.getName() : className);
        if (blackAndWhiteList == null) {
            blackAndWhiteList = new Pair<>(
                    getArrayListFromBlackOrWhiteAnnotation(whiteList),
                    getArrayListFromBlackOrWhiteAnnotation(blackList)
            );
            // putIfAbsent keeps the pair stored first; a thread that loses a race still returns
            // the pair it just built from the annotations it read.
            mBlackAndWhiteListMap.putIfAbsent(isClassType ? classType.getName() : className, blackAndWhiteList);
        }
        //返回白名单和黑名单
        return blackAndWhiteList;
    }

    /**
     * 获取当前线程的CallerData
     * @return 返回当前线程的变量的值
     */
    public CallerData getCurrentCallerData() {
        // Returns null when nothing was set on this thread or after removeCurrentCallerData.
        return mCallerDataThreadLocal.get();
    }

    /**
     * 删除当前线程变量的值
     */
    public void removeCurrentCallerData() {
        mCallerDataThreadLocal.remove();
    }

    /**
     * 设置当前线程变量的值
     * @param callerData 调用者数据
     */
    public void setCurrentCallerData(CallerData callerData) {
        mCallerDataThreadLocal.set(callerData);
    }
}
