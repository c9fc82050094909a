/*
 * Serializable holder of two scan-requirement flags, a list of car sign codes, tail identity and
 * max volume as public fields.
 */
package com.brivitro.pdaunity.component.http.rpto.tmsinterface;

import java.io.Serializable;
import java.util.List;

public class UnloadTypeRPTO implements Serializable {
    public boolean needScanCarSignCode;
    public boolean needScanTailCode;
    public List<String> carSignCodeList;
    public String truckNumberTail;
    public String tailCode;
    public String maxVolume;
}
