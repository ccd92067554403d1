/*
 * A bare Activity whose onCreate only calls the base method, setting no layout.
 */
package com.pellario.singlechatactivity;

import android.app.Activity;
import android.os.Bundle;

public class SingleChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
