/*
 * Holds one global, mutable debug flag that defaults to false.
 */
package com.brivitro.rfid.sdk.interfaces;

public class RFIDDebug {
    public static boolean debug = false;
}
