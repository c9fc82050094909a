/*
 * Serializable name and URL pair for one uploaded image.
 */
package com.brivitro.pdaunity.component.http.rpto.tmsinterface;

import java.io.Serializable;

/**
 * 描述：扣件登记上传图片返回值
 */
public class DetainRegisterImageRPTO implements Serializable {
    public String imageName;
    public String imageUrl;
}
