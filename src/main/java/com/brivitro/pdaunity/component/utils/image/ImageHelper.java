/*
 * Declares an empty class with no fields or methods.
 */
package com.brivitro.pdaunity.component.utils.image;

public class ImageHelper {
}
