/*
 * Empty class with no fields or methods; it carries no data of its own.
 */
package com.brivitro.pdaunity.component.http.rqto.pda.baseinfo;

public class BaseInfo {
}
