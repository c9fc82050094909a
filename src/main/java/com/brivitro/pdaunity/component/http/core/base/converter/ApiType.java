/*
 * Three plain constants naming API kinds: JSON, TEXT and SAFE.
 */
package com.brivitro.pdaunity.component.http.core.base.converter;

public enum ApiType {
    JSON, TEXT, SAFE
}
