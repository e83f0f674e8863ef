package host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valrotra.silverware.AgMainActivityAndroid;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native libraries (the game engine, FMOD, Amazon's JNI part), which are not
 * rebuilt: each native call is printed on one line as "native <methodName> <arguments>", the
 * activity left out, and kept in order in CALLS.
 */
@Implements(AgMainActivityAndroid.class)
public class ShadowAgMainActivityAndroid extends ShadowNativeActivity {
    /**
     * Unlike the native methods, these bodies only record lines. CALLS is static and never cleared
     * here, so lines outlive a test until the test clears the list.
     */
    public static final List<String> CALLS = new ArrayList<>();

    private static void call(String methodName, Object... arguments) {
        StringBuilder line = new StringBuilder("native " + methodName);

        for (Object argument : arguments) {
            line.append(' ').append(argument);
        }

        System.out.println(line);
        CALLS.add(line.toString());
    }

    @Implementation
    protected static void nativeOnActivityCreated(Activity activity, Bundle savedInstanceState) {
        call("nativeOnActivityCreated", savedInstanceState);
    }

    @Implementation
    protected static void nativeOnActivityDestroyed(Activity activity) {
        call("nativeOnActivityDestroyed");
    }

    @Implementation
    protected static void nativeOnActivityPaused(Activity activity) {
        call("nativeOnActivityPaused");
    }

    @Implementation
    protected static void nativeOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        call("nativeOnActivityResult", requestCode, resultCode, data);
    }

    @Implementation
    protected static void nativeOnActivityResumed(Activity activity) {
        call("nativeOnActivityResumed");
    }

    @Implementation
    protected static void nativeOnActivitySaveInstanceState(Activity activity, Bundle outState) {
        call("nativeOnActivitySaveInstanceState", outState);
    }

    @Implementation
    protected static void nativeOnActivityStarted(Activity activity) {
        call("nativeOnActivityStarted");
    }

    @Implementation
    protected static void nativeOnActivityStopped(Activity activity) {
        call("nativeOnActivityStopped");
    }

    @Implementation
    protected static void nativeDownloadProgress(long totalBytes, long currentBytes, long timeRemaining, float currentSpeed) {
        call("nativeDownloadProgress", totalBytes, currentBytes, timeRemaining, currentSpeed);
    }

    @Implementation
    protected static void nativeDownloadStateChange(String state) {
        call("nativeDownloadStateChange", state);
    }
}
