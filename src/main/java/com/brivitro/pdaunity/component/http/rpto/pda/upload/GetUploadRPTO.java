/*
 * Upload result made of a success flag, an upload key and a message text.
 */
package com.brivitro.pdaunity.component.http.rpto.pda.upload;

public class GetUploadRPTO {
    public boolean status;
    public String uploadKey;
    public String message;
}
