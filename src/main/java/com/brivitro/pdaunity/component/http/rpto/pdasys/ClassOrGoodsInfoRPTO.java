/*
 * Two code-and-name lists, classes and goods, that share the static nested InfoBean type.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

import java.util.List;

public class ClassOrGoodsInfoRPTO {
    public List<InfoBean> classes;
    public List<InfoBean> goods;

    public static class InfoBean{
        public String code;
        public String name;
    }
}
