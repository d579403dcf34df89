package com.priterex.booklib;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the app's screens: a FragmentActivity, so they can show dialog and page fragments.
 */
public class MyActivity extends FragmentActivity {
}
