/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.brivitro.pdaunity.module.function.site.recyclebag;

public class RecycleBag {

}
