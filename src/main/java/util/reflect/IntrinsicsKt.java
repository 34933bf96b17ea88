/*
 * Shared helpers for null checks, equality, boxing of primitive classes, URL screening and feature
 * lookup. Both null checks throw NullPointerException with a message and pass it through
 * sanitizeStackTrace, so the trace begins in the caller rather than inside these helpers.
 * isAssetUrl is the single gate ShellWebViewClient uses to decide which URLs may load or be
 * served. throwUninitializedProperty is the failure path ActivityAction takes when webView reads
 * as null.
 */
package util.reflect;

import android.os.Build;

import features.FeatureEntry;
import features.FeatureFlag;
import features.FeatureRegistry;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import common.StringUtils;
import meta.TypeDescriptor;
import util.result.Failure;
import util.result.UninitializedPropertyException;

public abstract class IntrinsicsKt {
    /**
     * Null-safe equality: two nulls are equal, a null never equals a non-null, and otherwise the
     * first argument's equals decides.
     */
    public static boolean areEqual(Object obj, Object obj2) {
        if (obj == null) {
            return obj2 == null;
        }
        return obj.equals(obj2);
    }

    public static void checkNotNull(Object obj, String str) {
        if (obj == null) {
            // The message is the given label followed by must not be null, for example
            // toString(...) must not be null.
            NullPointerException nullPointerException = new NullPointerException(str.concat(" must not be null"));
            sanitizeStackTrace(nullPointerException);
            throw nullPointerException;
        }
    }

    public static void checkNotNullParameter(Object obj, String str) {
        if (obj == null) {
            // Frames before the first IntrinsicsKt frame belong to the thread's own stack-walking
            // calls and are skipped. The first frame after the IntrinsicsKt run is the method that
            // passed null, so a null view in onPageStarted reports method
            // app.shell.ShellWebViewClient.onPageStarted, parameter view.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String name = IntrinsicsKt.class.getName();
            int i = 0;
            while (!stackTrace[i].getClassName().equals(name)) {
                i++;
            }
            while (true) {
                if (!stackTrace[i].getClassName().equals(name)) {
                    StackTraceElement stackTraceElement = stackTrace[i];
                    String message = "Parameter specified as non-null is null: method " + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + ", parameter " + str;
                    NullPointerException nullPointerException = new NullPointerException(message);
                    sanitizeStackTrace(nullPointerException);
                    throw nullPointerException;
                } else {
                    i++;
                }
            }
        }
    }

    public static final Class getJavaObjectType(TypeDescriptor typeDescriptor) {
        checkNotNullParameter(typeDescriptor, "<this>");
        // The descriptor must also be a ClassRef, or this cast throws ClassCastException.
        Class javaClass = ((ClassRef) typeDescriptor).getJavaClass();
        if (javaClass.isPrimitive()) {
            String name = javaClass.getName();
            // The switch branches on the name's hash and then confirms with equals, so int maps to
            // Integer, void to Void, and so on for all nine primitive names; anything else comes
            // back unchanged.
            switch (name.hashCode()) {
                case -1325958191:
                    if (name.equals("double")) {
                        return Double.class;
                    }
                    return javaClass;
                case 104431:
                    if (name.equals("int")) {
                        return Integer.class;
                    }
                    return javaClass;
                case 3039496:
                    if (name.equals("byte")) {
                        return Byte.class;
                    }
                    return javaClass;
                case 3052374:
                    if (name.equals("char")) {
                        return Character.class;
                    }
                    return javaClass;
                case 3327612:
                    if (name.equals("long")) {
                        return Long.class;
                    }
                    return javaClass;
                case 3625364:
                    if (name.equals("void")) {
                        return Void.class;
                    }
                    return javaClass;
                case 64711720:
                    if (name.equals("boolean")) {
                        return Boolean.class;
                    }
                    return javaClass;
                case 97526364:
                    if (name.equals("float")) {
                        return Float.class;
                    }
                    return javaClass;
                case 109413500:
                    if (name.equals("short")) {
                        return Short.class;
                    }
                    return javaClass;
                default:
                    return javaClass;
            }
        } else {
            return javaClass;
        }
    }

    // Accepts only https://appassets.androidplatform.net/game/... URLs without dot segments,
    // backslashes, control characters or an encoded percent sign.
    public static boolean isAssetUrl(String url) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            uri = null;
        }
        // An unparsable string is refused outright.
        if (uri == null) {
            return false;
        }
        boolean isAssetHost = areEqual(uri.getScheme(), "https") && areEqual(uri.getHost(), "appassets.androidplatform.net");
        boolean hasNoPortOrUserInfo = uri.getPort() == -1 && uri.getUserInfo() == null;
        if (!isAssetHost || !hasNoPortOrUserInfo) {
            return false;
        }
        String percentEncodedPath = uri.getRawPath();
        // A missing raw path becomes empty, which fails the /game/ test below.
        if (percentEncodedPath == null) {
            percentEncodedPath = "";
        }
        Object decoded;
        try {
            // A decoding failure is held as a Failure and then turned into an empty string, so a
            // malformed escape also ends in rejection through the prefix test.
            decoded = URLDecoder.decode(StringUtils.sanitize(percentEncodedPath), StandardCharsets.UTF_8.name());
        } catch (Throwable th) {
            decoded = new Failure(th);
        }
        if (decoded instanceof Failure) {
            decoded = null;
        }
        String decodedPath = (String) decoded;
        if (decodedPath == null) {
            decodedPath = "";
        }
        // Both forms must start with /game/, so an encoded slash as in /game%2Fx decodes to
        // /game/x but still fails on the raw path.
        boolean hasGamePrefix = percentEncodedPath.startsWith("/game/") && decodedPath.startsWith("/game/");
        String separator = "/";
        // Splitting on / keeps empty pieces: /game/a//b gives the segments empty, game, a, empty
        // and b.
        int index = StringUtils.indexOf(decodedPath, separator, 0, false);
        List segments;
        if (index != -1) {
            ArrayList parts = new ArrayList<>(10);
            segments = parts;
            int start = 0;
            do {
                parts.add(decodedPath.substring(start, index));
                start = separator.length() + index;
                index = StringUtils.indexOf(decodedPath, separator, start, false);
            } while (index != -1);
            parts.add(decodedPath.substring(start));
        } else {
            segments = Collections.singletonList(decodedPath);
            checkNotNull(segments, "singletonList(...)");
        }
        boolean hasDotSegment = false;
        if (!segments.isEmpty()) {
            for (String segment : (List<String>) segments) {
                // Dot segments are checked after decoding, so /game/%2E%2E/x is caught as well as
                // the literal form.
                if (areEqual(segment, ".") || areEqual(segment, "..")) {
                    hasDotSegment = true;
                    break;
                }
            }
        }
        // The backslash and control-character tests also run on the decoded path, so they catch
        // escapes such as %5C and %00.
        boolean hasIllegalChar = decodedPath.indexOf('\\', 0) >= 0;
        if (!hasIllegalChar) {
            for (int i = 0; i < decodedPath.length(); i++) {
                if (Character.isISOControl(decodedPath.charAt(i))) {
                    hasIllegalChar = true;
                    break;
                }
            }
        }
        // A literal %25 in the raw path is refused because one decode pass would leave a fresh
        // escape: /game/%252E%252E decodes once to /game/%2E%2E, which the dot test does not see.
        boolean hasLiteralPercent = StringUtils.indexOf(percentEncodedPath, "%25", 0, true) >= 0;
        return hasGamePrefix && !hasDotSegment && !hasIllegalChar && !hasLiteralPercent;
    }

    public static boolean hasFeature(String name) {
        FeatureFlag registry = FeatureRegistry.REGISTRY;
        // Flags are matched by name across every registered flag, and a name with no match throws
        // RuntimeException rather than returning false.
        Collection collection = Collections.unmodifiableSet(FeatureFlag.REGISTERED);
        HashSet hashSet = new HashSet<>();
        for (FeatureEntry featureEntry : (Collection<FeatureEntry>) collection) {
            if (((FeatureFlag) featureEntry).name.equals(name)) {
                hashSet.add(featureEntry);
            }
        }
        if (hashSet.isEmpty()) {
            throw new RuntimeException("Unknown feature ".concat(name));
        }
        Iterator it = hashSet.iterator();
        int supported;
        FeatureFlag featureFlag;
        // A flag counts when its kind is supported here or when it reports itself enabled.
        do {
            boolean hasNext = it.hasNext();
            supported = 0;
            if (!hasNext) {
                return false;
            }
            featureFlag = (FeatureFlag) it.next();
            // Kinds 0, 1 and 4 to 7 count outright, other unlisted kinds count on API level 33 and
            // above, and kinds 2 and 3 never count by kind. A continue inside this do-while jumps
            // to the loop condition, so a skipped flag still ends the search with true when
            // isEnabled() reports it on. Running out of flags returns false.
            switch (featureFlag.kind) {
                case 0:
                case 1:
                case 4:
                case 5:
                case 6:
                case 7:
                    break;
                case 2:
                case 3:
                    continue;
                default:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        break;
                    }
                    continue;
            }
            supported = 1;
        } while (supported == 0 && !featureFlag.isEnabled());
        return true;
    }

    public static void sanitizeStackTrace(RuntimeException runtimeException) {
        String name = IntrinsicsKt.class.getName();
        // The trace is cut just after the last IntrinsicsKt frame, so it starts at the method that
        // called the helper. With no IntrinsicsKt frame, i3 stays -1 and the whole trace is kept.
        StackTraceElement[] stackTrace = runtimeException.getStackTrace();
        int size = stackTrace.length;
        int i2 = 0;
        int i3 = -1;
        while (i2 < size) {
            if (name.equals(stackTrace[i2].getClassName())) {
                i3 = i2;
            }
            i2++;
        }
        runtimeException.setStackTrace(Arrays.copyOfRange(stackTrace, i3 + 1, size));
    }

    public static void throwUninitializedProperty() {
        UninitializedPropertyException uninitializedPropertyException
                = new UninitializedPropertyException("lateinit property webView has not been initialized");
        sanitizeStackTrace(uninitializedPropertyException);
        throw uninitializedPropertyException;
    }
}
