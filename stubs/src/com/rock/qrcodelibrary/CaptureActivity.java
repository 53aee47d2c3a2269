// Stand-in for the QR scanner's CaptureActivity: there is no camera to scan with here, so it closes at once
// with RESULT_CANCELED and no result.
package com.rock.qrcodelibrary;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
