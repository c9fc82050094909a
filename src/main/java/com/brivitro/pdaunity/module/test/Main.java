/*
 * Declares an empty class in the test package.
 */
package com.brivitro.pdaunity.module.test;

public class Main {
}
