/*
 * Plain data holder for a department: its global id and name.
 */
package com.android.jsbcmasterapp.policy.bean;

import com.android.jsbcmasterapp.model.BaseBean;

//部门
public class DepartmentBean extends BaseBean {

    public String globalId;
    public String name;
}
