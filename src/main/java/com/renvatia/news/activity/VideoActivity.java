/*
 * Declares an activity with no code beyond what Activity provides.
 */
package com.renvatia.news.activity;

import android.app.Activity;

public class VideoActivity extends Activity {

}
