/*
 * Pass-through screen that starts HomeActivity on creation and finishes itself, so it shows no
 * layout and leaves the back stack.
 */
package com.jaldaren.app.ui.auth;

import android.content.Intent;
import android.os.Bundle;

import com.jaldaren.app.ui.home.HomeActivity;

import androidx.appcompat.app.AppCompatActivity;

public final class LoginActivity extends AppCompatActivity {
    
    public LoginActivity() {
        super();
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
