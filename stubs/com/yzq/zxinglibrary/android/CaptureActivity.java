// Stand-in for the camera scanner screen (the camera is a device). It does nothing; the host/test
// gives the scan result to the app through onActivityResult with the extra "codedContent".
package com.yzq.zxinglibrary.android;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
