/*
 * Empty class with no fields or methods.
 */
package com.brivitro.pdaunity.base.fragment.simple;

public class SimpleFragmentPlaceholder {

}
