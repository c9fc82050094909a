// Stand-in for the Junpin UHF SDK (uhf.api, device-only): firmware version of the reader.
package uhf.api;

public class Ware {
    public int type;
    public int major_version;
    public int minor_version;
    public int revision_version;

    public Ware(int type, int major, int minor, int revision) {
        this.type = type;
        this.major_version = major;
        this.minor_version = minor;
        this.revision_version = revision;
    }
}
