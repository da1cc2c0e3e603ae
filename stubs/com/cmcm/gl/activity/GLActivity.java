// Stand-in for the GL toolkit's GLActivity: a plain Android Activity.
package com.cmcm.gl.activity;

import android.app.Activity;

public class GLActivity extends Activity {
}
