// Stand-in for the Junpin UHF SDK (uhf.api, device-only): receives one raw tag frame per tag read.
package uhf.api;

public interface MultiLableCallBack {
    void method(char[] data);
}
