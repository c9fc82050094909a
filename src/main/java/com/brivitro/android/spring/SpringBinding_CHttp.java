/*
 * Supplies the HTTP request implementation classes as one registration group by appending eleven
 * class literals, in a fixed order, to a list the caller supplies. It creates no instances and
 * checks nothing, so whatever consumes the list decides how these classes are built and looked up.
 */
package com.brivitro.android.spring;

import com.brivitro.pdaunity.component.http.request.biapi.BiapiRequestImpl;
import com.brivitro.pdaunity.component.http.request.efbagpda.EfbagpdaRequestImpl;
import com.brivitro.pdaunity.component.http.request.japi.SortRequestImpl;
import com.brivitro.pdaunity.component.http.request.japi.realname.RealNameRequestImpl;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPRequestImpl;
import com.brivitro.pdaunity.component.http.request.mdmsback.MdmsRequestImpl;
import com.brivitro.pdaunity.component.http.request.pda.sendmessage.PDASendMessageRequestmpl;
import com.brivitro.pdaunity.component.http.request.pdasys.PDASysRequestImpl;
import com.brivitro.pdaunity.component.http.request.pdazto.PDAZTOInfoRequestImpl;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequestImpl;
import com.brivitro.pdaunity.component.http.request.tmsinterface.TmsRequestImpl;

import java.util.List;

public class SpringBinding_CHttp implements ISpringGroup {
    /**
     * Contributes the HTTP request implementation classes that HttpManager hands out. It only appends, so repeated loads
     * duplicate entries, and a null list throws NullPointerException.
     */
    @Override
    public void load(List<Class> services) {
        // If the list starts empty, BiapiRequestImpl ends up at index 0 and
        // PDASendMessageRequestmpl at index 10.
        services.add(BiapiRequestImpl.class);
        // RealNameRequestImpl, from a subpackage of japi, is added ahead of SortRequestImpl from
        // japi itself, so list order does not follow import order.
        services.add(RealNameRequestImpl.class);
        services.add(SortRequestImpl.class);
        services.add(LocalIPRequestImpl.class);
        services.add(PDASysRequestImpl.class);
        services.add(PDAZTOInfoRequestImpl.class);
        services.add(TmsRequestImpl.class);
        services.add(ScanShRequestImpl.class);
        services.add(MdmsRequestImpl.class);
        services.add(EfbagpdaRequestImpl.class);
        services.add(PDASendMessageRequestmpl.class);
      }
}
