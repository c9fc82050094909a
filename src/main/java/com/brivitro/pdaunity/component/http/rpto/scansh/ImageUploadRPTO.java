/*
 * Name and URL of an uploaded image, held as public fields.
 */
package com.brivitro.pdaunity.component.http.rpto.scansh;

public class ImageUploadRPTO {
    public String imageName;
    public String imageUrl;
}
