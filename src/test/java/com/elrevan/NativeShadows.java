package com.elrevan;

import android.content.Context;

import com.facebook.soloader.SoLoader;
import com.facebook.yoga.YogaNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Robolectric stand-ins for React Native's native side, which cannot load on a desktop JVM: the
 * JavaScript engine's and bridge's native methods are no-ops (robolectric.properties instruments
 * them), SoLoader loads no libraries, and Yoga hands out distinct non-zero handles.
 */
public class NativeShadows {

  @Implements(SoLoader.class)
  public static class SoLoaderShadow {
    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
      // Test mode keeps SoLoader from looking for libraries; the arguments are ignored.
      SoLoader.setInTestMode();
    }
  }

  @Implements(value = YogaNative.class, isInAndroidSdk = false)
  public static class YogaNativeShadow {
    /**
     * One counter shared by configs and nodes and never reset, so handles run 1, 2, 3 and so on
     * across the whole JVM and are never 0.
     */
    private static final AtomicLong handles = new AtomicLong();

    @Implementation
    protected static long jni_YGConfigNewJNI() {
      return handles.incrementAndGet();
    }

    @Implementation
    protected static long jni_YGNodeNewJNI() {
      return handles.incrementAndGet();
    }

    @Implementation
    protected static long jni_YGNodeNewWithConfigJNI(long configPointer) {
      // The config is ignored, and the node gets a fresh handle like any other.
      return handles.incrementAndGet();
    }
  }
}
