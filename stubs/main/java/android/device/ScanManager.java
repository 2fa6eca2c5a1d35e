// Stand-in for the handheld's barcode-scanner SDK (a device, served by no registry). The scans
// themselves reach the app as the broadcast "scan.rcv.message" (extras "barocode" and "length").
package android.device;

public class ScanManager {
    public boolean switchOutputMode(int mode) {
        return true;
    }

    public boolean startDecode() {
        return true;
    }

    public boolean stopDecode() {
        return true;
    }
}
