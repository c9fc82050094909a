/*
 * A page of TailerDTO rows, with a long total kept apart from the list size.
 */
package com.brivitro.pdaunity.component.http.rpto.tmsinterface;

import java.util.List;

public class TailerRPTO {

    public long total;
    public List<TailerDTO> list;
}
