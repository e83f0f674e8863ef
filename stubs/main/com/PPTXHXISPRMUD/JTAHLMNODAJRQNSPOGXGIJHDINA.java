package com.PPTXHXISPRMUD;

import android.app.Activity;

/**
 * Stand-in for outside, obfuscated code that AgMainActivityAndroid.onCreate calls. Only the called
 * method is here, and it does nothing: what the real code does is not guessed or decoded.
 */
public class JTAHLMNODAJRQNSPOGXGIJHDINA {
    public static void GTLOOBKTPZ(Activity activity) {
    }
}
