/*
 * Plain holder pairing a data payload string with an upload key; neither is checked.
 */
package com.brivitro.pdaunity.component.http.rqto.pda.upload;

public class UploadDataRQTO {
    public String data;
    public String uploadKey;
}
