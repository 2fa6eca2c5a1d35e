// Stand-in for the handheld's barcode-scanner SDK (a device, served by no registry). The scans
// themselves reach the app as the broadcast "scan.rcv.message" (extras "barocode" and "length").
package android.device;

public class ScanDevice {
    public boolean setOutScanMode(int mode) {
        return true;
    }

    public boolean openScan() {
        return true;
    }

    public boolean stopScan() {
        return true;
    }
}
