/*
 * Empty public class: it declares no fields, methods or behavior.
 */
package com.soltedor.mystat.aspect;

public class StatAspect {
}
