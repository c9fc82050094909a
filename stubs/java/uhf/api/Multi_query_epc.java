// Stand-in for the Junpin UHF SDK (uhf.api, device-only): parameters of the multi-tag query.
package uhf.api;

public class Multi_query_epc {
    /** 0: poll until stopped. */
    public int query_total;
}
