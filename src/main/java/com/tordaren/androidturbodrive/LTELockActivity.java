package com.tordaren.androidturbodrive;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.RadioSettingsClickListener;

/**
 * LTE lock: opens the hidden radio-info screen where the preferred network can be set to LTE
 * only (RadioSettingsClickListener 0), or goes back (1).
 */
public class LTELockActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lte_lock);
        findViewById(R.id.open_radio_info).setOnClickListener(new RadioSettingsClickListener(this, 0));
        findViewById(R.id.lte_back_button).setOnClickListener(new RadioSettingsClickListener(this, 1));
    }
}
