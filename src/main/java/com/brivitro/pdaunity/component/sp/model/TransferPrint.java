/*
 * Holds one flag, starting false, in a @TinySet class with encrypt set.
 */
package com.brivitro.pdaunity.component.sp.model;

import com.brivitro.tinyset.annotation.TinySet;

/**
 * @description：本地运输打印
 */
@TinySet(encrypt = true)
public class TransferPrint {
    public boolean isDefaultAccount = false;
}
