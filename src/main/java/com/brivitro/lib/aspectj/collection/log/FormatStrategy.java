package com.brivitro.lib.aspectj.collection.log;

public interface FormatStrategy {

    void log(int type, String str, String m, String i, String c);
}
