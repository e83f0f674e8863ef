package host;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stand-in for the host's loading of native code: NativeActivity.onCreate loads the library named
 * in the manifest, which Robolectric can't do. This runs Activity.onCreate only.
 */
@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
    @RealObject
    private NativeActivity realNativeActivity;

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        reflector(ActivityReflector.class, realNativeActivity).onCreate(savedInstanceState);
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onCreate(Bundle savedInstanceState);
    }
}
