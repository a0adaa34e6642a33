/*
 * Mutable data holder: three public string fields, no methods or validation.
 */
package com.soltedor.mystat.model;

/**
 * 竞品模型
 */
public class CompetitorBean {
    public String globalId;
    public String appName;
    public String appUrl;

}
