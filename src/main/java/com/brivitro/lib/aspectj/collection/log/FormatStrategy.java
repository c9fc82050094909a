/*
 * Contract for sinks that receive each typed log record's fields.
 */
package com.brivitro.lib.aspectj.collection.log;

public interface FormatStrategy {

    void log(int type, String className, String methodName, String label, String content);
}
