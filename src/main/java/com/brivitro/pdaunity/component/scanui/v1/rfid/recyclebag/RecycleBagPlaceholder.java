/*
 * Declares an empty class with no fields or methods.
 */
package com.brivitro.pdaunity.component.scanui.v1.rfid.recyclebag;

public class RecycleBagPlaceholder {
}
