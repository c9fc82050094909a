// Stand-in for the Matisse media picker (not served on Maven Central): its Glide image engine marker.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
