package com.brivitro.quickspan.struct;

/**
 * A line break between segments.
 */
public class NewLineStruct {
}
