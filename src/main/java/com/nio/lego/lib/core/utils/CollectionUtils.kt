package com.nio.lego.lib.core.utils

object CollectionUtils {

    /**
     * array转换成list
     *
     * @param objects objects
     * @param <T>     <T>
     * @return list
    </T></T> */
    fun <T> arrayToList(objects: Array<out T>?): List<T> {
        return if (objects == null) mutableListOf() else mutableListOf(*objects)
    }

    /**
     * array转成set
     *
     * @param objects objects
     */
    fun <T> arrayToSet(objects: Array<out T>?): Set<T> {
        // Duplicates collapse, and mutableSetOf keeps first-seen order. Null gives an empty set.
        return if (objects == null) HashSet() else mutableSetOf(*objects)
    }

    /**
     * 将list转换成ArrayList
     *
     * @param orig orig
     * @param <T>  <T>
     * @return ArrayList
    </T></T> */
    fun <T> convertListToArrayList(orig: List<T>?): ArrayList<T> {
        // An ArrayList input is returned as the same instance, so changes to the result also
        // change the caller's list. Other lists are copied.
        return when (orig) {
            null -> {
                ArrayList()
            }
            is ArrayList<T> -> {
                orig
            }
            else -> {
                ArrayList(orig)
            }
        }
    }

    /**
     * 复制list
     *
     * @param list list
     * @param <T>  <T>
     * @return list
    </T></T> */
    fun <T> copy(list: List<T>?): List<T> {
        // Always a new ArrayList, even for ArrayList input, unlike convertListToArrayList.
        return if (list == null) mutableListOf() else ArrayList(list)
    }

    /**
     * 获取元素个数
     *
     * @param collection collection
     * @return 个数 or zero
     */
    fun getSize(collection: Collection<*>?): Int {
        return if (collection == null) 0 else collection.size
    }

    /**
     * 判断集合是否为空
     *
     * @param collection collection
     * @return 集合不为空, false
     */
    fun isEmpty(collection: Collection<*>?): Boolean {
        return collection == null || collection.isEmpty()
    }

    /**
     * 合并多个list
     *
     * @param lists lists
     * @param <T>   <T>
     * @return list
    </T></T> */
    fun <T> merge(vararg lists: List<T>?): List<T> {
        // Null lists are skipped. Elements keep their order list by list, and duplicates are kept.
        val mergedList: MutableList<T> = ArrayList()
        if (lists.isEmpty()) {
            return mergedList
        }
        for (list in lists) {
            if (list != null) {
                mergedList.addAll(list)
            }
        }
        return mergedList
    }

    /**
     * 单个元素转换list
     *
     * @param item item
     * @param <T>  <T>
     * @return list
    </T></T> */
    fun <T> singleToList(item: T?): List<T> {
        // A null item gives an empty list, never a list holding null.
        val result = mutableListOf<T>()
        if (item == null) {
            return result
        }
        result.add(item)
        return result
    }

    /**
     * 复制map
     *
     * @param map map
     * @param <T> <T>
     * @param <F> <F>
     * @return map
    </F></T></F></T> */
    fun <T, F> copy(map: Map<T, F>?): Map<T, F> {
        // Shallow copy: keys and values are shared with the source map.
        return when (map) {
            null -> {
                HashMap()
            }
            else -> {
                HashMap(map)
            }
        }
    }

    /**
     * 计算map元素个数
     *
     * @param map map
     * @return 个数
     */
    fun getSize(map: Map<*, *>?): Int {
        return if (map == null) 0 else map.size
    }

    /**
     * 判断map是否为空
     *
     * @param map map
     * @return 集合不为空, false
     */
    fun isEmpty(map: Map<*, *>?): Boolean {
        return map == null || map.isEmpty()
    }

    /**
     * 合并多个map
     *
     * @param maps maps
     * @param <T>  <T>
     * @param <F>  <F>
     * @return map
    </F></T></T></F></T> */
    fun <T, F> merge(vararg maps: Map<T, F>?): Map<T, F> {
        // Null maps are skipped and later maps win on duplicate keys: merging {1="a"} then {1="b"}
        // gives {1="b"}. The HashMap result does not keep insertion order.
        val mergedMap: MutableMap<T, F> = HashMap()
        if (maps.isEmpty()) {
            return mergedMap
        }
        for (map in maps) {
            if (map != null) {
                mergedMap.putAll(map)
            }
        }
        return mergedMap
    }


}
