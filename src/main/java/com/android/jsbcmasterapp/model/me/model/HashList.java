package com.android.jsbcmasterapp.model.me.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 按键分组的列表：键按加入顺序（或排序后）保存，每个键对应一组值
 */
public class HashList<K, V> {
    private KeySort<K, V> keySort;
    private List<K> keyArr = new ArrayList<>();
    private HashMap<K, List<V>> map = new HashMap<>();

    public HashList(KeySort<K, V> keySort) {
        this.keySort = keySort;
    }

    /**
     * 按值取得的键加入对应分组
     */
    public void add(V value) {
        K key = keySort.getKey(value);
        List<V> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
            keyArr.add(key);
        }
        list.add(value);
    }

    /**
     * 对键排序
     */
    public void sortKeyComparator(Comparator<K> comparator) {
        Collections.sort(keyArr, comparator);
    }

    /**
     * 分组个数
     */
    public int size() {
        return keyArr.size();
    }

    /**
     * 第 key 组的值列表
     */
    public List<V> getValueListIndex(int key) {
        return map.get(keyArr.get(key));
    }

    /**
     * 第 key 组的第 value 个值
     */
    public V getValueIndex(int key, int value) {
        return getValueListIndex(key).get(value);
    }
}
