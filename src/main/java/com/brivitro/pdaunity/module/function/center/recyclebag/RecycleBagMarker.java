/*
 * Declares an empty public class with no fields or methods.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag;

public class RecycleBagMarker {
}
