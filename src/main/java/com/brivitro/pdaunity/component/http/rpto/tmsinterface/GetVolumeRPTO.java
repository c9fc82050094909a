/*
 * Holds a truck number paired with its maximum volume, both kept as text.
 */
package com.brivitro.pdaunity.component.http.rpto.tmsinterface;

public class GetVolumeRPTO {
    public String truckNumber;
    public String maxVolume;
}
