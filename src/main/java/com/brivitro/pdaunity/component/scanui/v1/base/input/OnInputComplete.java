/*
 * Abstract completion callback keyed by a type code: 1 for input done, 2 for scan done, 3 for
 * click, the same codes OnInputEnd defines.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input;

/**
 * 类别： 1-输入完成，2-扫描完成，3-点击，
 */
public abstract class OnInputComplete<T>{

    public static final int TYPE_INPUT = 1;
    public static final int TYPE_SCAN  = 2;
    public static final int TYPE_CLICK  = 3;

    public abstract void complete(int type);


    /**
     * True only for the click type (3); input and scan completion codes return false.
     */
    public static boolean isGlobalCheck(int type){
        return type == TYPE_CLICK;
    }
}
