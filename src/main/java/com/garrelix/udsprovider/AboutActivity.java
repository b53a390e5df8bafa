package com.garrelix.udsprovider;

import android.app.Activity;

public class AboutActivity extends Activity {
}
