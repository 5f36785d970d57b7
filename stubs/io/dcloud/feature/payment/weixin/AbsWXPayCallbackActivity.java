// Stand-in for the host's WeChat payment handler, which is not rebuilt here: it takes the intent
// that WeChat sends, marks nothing as paid and closes.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXPayCallbackActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    finish();
  }
}
