/*
 * Image id and type pair, set together through the constructor; because a constructor is declared,
 * the class has no no-arg constructor.
 */
package com.brivitro.pdaunity.component.http.rpto.scansh;

public class YellowBillImageType {

    public String imageId;
    public String imageType;

    public YellowBillImageType(String imageId, String imageType) {
        this.imageId = imageId;
        this.imageType = imageType;
    }

}
