/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.brivitro.pdaunity.component.db;

public class DatabaseContext {
}
