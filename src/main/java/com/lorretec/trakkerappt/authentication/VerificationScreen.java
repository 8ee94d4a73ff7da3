package com.lorretec.trakkerappt.authentication;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by SignUpActivity once the backend has found the email and phone free, with the sign-up
 * values as extras.
 */
public class VerificationScreen extends AppCompatActivity {
}
