/*
 * Creates top toolbars from a class registered at run time. setaClass stores the class on the
 * shared instance, and each getTopBar call builds a new BaseToolBar of that class through its
 * (Context) constructor, sized to fill the parent's width. getTopBar returns null before setaClass
 * is called or when a reflection step fails.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.base.BaseToolBar;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class BarManager {

    private static BarManager barManager = null;
    public Class aClass;

    /**
     * Creates the single instance lazily. Locking the class object on every call keeps two threads
     * from creating two instances.
     */
    public static BarManager getInstance() {
        synchronized (BarManager.class) {
            if (barManager == null)
                barManager = new BarManager();
        }
        return barManager;
    }

    /**
     * 设置toolBar的类
     *
     * @param aClass
     */
    public void setaClass(Class aClass) {
        this.aClass = aClass;
    }

    /**
     * 获取topBar
     *
     * @return
     */
    public BaseToolBar getTopBar(Context context) {
        if (aClass == null) {
            return null;
        }
        Class toolbarClass = null;
        try {
            toolbarClass = Class.forName(aClass.getName());

            Constructor declaredConstructor = toolbarClass.getDeclaredConstructor(Context.class);
            // Lets a non-public (Context) constructor be used as well.
            declaredConstructor.setAccessible(true);
            // aClass must extend BaseToolBar. Otherwise the cast throws ClassCastException, which
            // none of the catch blocks below handle, so it reaches the caller.
            BaseToolBar toolBar = (BaseToolBar) declaredConstructor.newInstance(context);
            toolBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return toolBar;
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
}
