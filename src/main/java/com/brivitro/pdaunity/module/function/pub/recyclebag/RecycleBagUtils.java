/*
 * Declares a public class with no declared fields or methods.
 */
package com.brivitro.pdaunity.module.function.pub.recyclebag;

public class RecycleBagUtils {
}
