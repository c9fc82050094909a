// Stand-in for the Matisse media picker (not served on Maven Central): one media item.
package com.zhihu.matisse.internal.entity;

public class Item {
    public long size;
    public long duration;
}
