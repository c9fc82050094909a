/*
 * Stores an RFID pattern under TinySet name rfidrule: five allowed prefixes plus 18 uppercase
 * letters or digits.
 */
package com.brivitro.pdaunity.component.sp.model;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "rfidrule")
public class RFIDRule {
    public String rfidRule = "^((1001EB|100001|100002|130000|230000)[A-Z0-9]{18})$";
}
