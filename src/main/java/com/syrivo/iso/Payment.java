package com.syrivo.iso;

import android.support.v7.app.AppCompatActivity;

// The screen an approved order's pay control opens. No payment service is rebuilt here: a plain screen.
public class Payment extends AppCompatActivity {
}
