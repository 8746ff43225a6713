/*
 * Stand-in for the game engine's screen: a plain Activity.
 */
package com.android.boot.faker;

import android.app.Activity;

public class MainActivity extends Activity {
}
