/*
 * About screen. It installs the toolbar as the action bar with an up arrow and fills two version
 * labels with fixed text. It then wires the toolbar navigation and two contact buttons to one
 * listener class, telling them apart with an integer selector of 0, 1 or 2.
 */
package com.jaldaren.app.ui.acerca;

import android.os.Bundle;
import android.widget.TextView;

import acerca.AcercaDeClickListener;

import com.jaldaren.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

public final class AcercaDeActivity extends AppCompatActivity {

    public AcercaDeActivity() {
        super();
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acerca_de);
        MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // One listener class serves all three clicks and its second argument picks the action, so
        // changing a selector changes what that control does.
        toolbar.setNavigationOnClickListener(new AcercaDeClickListener(this, 0));
        ((TextView) findViewById(R.id.tvVersion)).setText("Versi\u00f3n 1.1.0");
        ((TextView) findViewById(R.id.tvVersionTech)).setText("Versi\u00f3n 1.1.0 \u2022 C\u00f3digo: 3");
        ((MaterialButton) findViewById(R.id.btnContactar)).setOnClickListener(new AcercaDeClickListener(this, 1));
        ((MaterialButton) findViewById(R.id.btnWhatsapp)).setOnClickListener(new AcercaDeClickListener(this, 2));
    }
}
