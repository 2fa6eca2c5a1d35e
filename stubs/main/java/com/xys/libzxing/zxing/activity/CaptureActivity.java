// Stand-in for the camera QR-code scanner com.xys.libzxing (not served by any registry here; the
// camera is a device): a plain screen that decodes nothing. Leaving it returns RESULT_CANCELED; a
// decoded code would come back as the extra "result".
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("此设备无相机扫码，请用扫描枪扫码");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
