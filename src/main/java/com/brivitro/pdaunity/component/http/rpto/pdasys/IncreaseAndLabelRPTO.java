/*
 * Holds a reply carrying warn-bill entries, a label text and a cold-chain flag that stays false
 * when the reply omits it.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;

import java.util.List;

public class IncreaseAndLabelRPTO {
    public List<WarnBillRPTO> warnBillResponses;
    public String label;
    public Boolean isStarAirColdChain=false;
}
