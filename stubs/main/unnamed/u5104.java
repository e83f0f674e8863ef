package unnamed;

import android.app.Activity;

/**
 * Stand-in for outside, obfuscated code that AgMainActivityAndroid.onCreate calls. Only the called
 * method is here, and it does nothing: what the real code does is not guessed or decoded.
 */
public class u5104 {
    public static void 三(Activity activity) {
    }
}
