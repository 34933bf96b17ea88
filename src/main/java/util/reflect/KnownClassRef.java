/*
 * A ClassRef that is also a TypeDescriptor and always describes GameActivity. equals and hashCode
 * go through IntrinsicsKt.getJavaObjectType, which here always yields GameActivity.class, so any
 * two instances are equal and share one hash; toString prints a fixed label. Loading the class
 * runs a static block over a fixed list of types.
 */
package util.reflect;

import com.jaltaza.games.shell.GameActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.shell.ClosedFunctionRef;
import common.HeaderUtils;
import common.StandardTypes;
import meta.TypeDescriptor;
import types.AnyType;
import types.ArrayType;
import types.BooleanType;
import types.ByteType;
import types.CharType;
import types.ClassType;
import types.CollectionType;
import types.DoubleType;
import types.EnumerationType;
import types.FloatType;
import types.IntType;
import types.IterableType;
import types.IteratorType;
import types.ListType;
import types.LongType;
import types.MapType;
import types.SequenceType;
import types.SetType;
import types.ShortType;
import types.StringType;
import types.UnitType;
import util.result.Pair;

public final class KnownClassRef implements TypeDescriptor, ClassRef {
    // Builds an index of the listed classes; the result is not kept.
    static {
        List asList = Arrays.asList(
                ClosedFunctionRef.class,
                AnyType.class,
                StandardTypes.class,
                SetType.class,
                CollectionType.class,
                IterableType.class,
                IteratorType.class,
                EnumerationType.class,
                SequenceType.class,
                ClassType.class,
                BooleanType.class,
                ByteType.class,
                CharType.class,
                DoubleType.class,
                FloatType.class,
                IntType.class,
                LongType.class,
                ShortType.class,
                StringType.class,
                UnitType.class,
                ArrayType.class,
                ListType.class,
                MapType.class
        );
        IntrinsicsKt.checkNotNull(asList, "asList(...)");
        ArrayList<Pair> arrayList = new ArrayList<>(asList.size());
        int i = 0;
        // Each class is paired with its position, 0 to 22 for these 23 entries. The negative test
        // only trips if the int counter wraps past Integer.MAX_VALUE.
        for (Object obj : asList) {
            int i2 = i + 1;
            if (i >= 0) {
                arrayList.add(new Pair((Class) obj, Integer.valueOf(i)));
                i = i2;
            } else {
                throw new ArithmeticException("Index overflow has happened.");
            }
        }
        int size = arrayList.size();
        if (size != 0) {
            if (size != 1) {
                // The capacity keeps the 0.75 load factor from forcing a resize. Sizes under 3 get
                // one extra slot and sizes below 2^30 get size/0.75+1, so 23 entries ask for 31;
                // anything larger gets Integer.MAX_VALUE.
                Map linkedHashMap = new LinkedHashMap(size >= 0 ? size < 3 ? size + 1 : size < 1073741824 ? (int) ((size / 0.75f) + 1.0f) : Integer.MAX_VALUE : size);
                for (Pair pair : arrayList) {
                    linkedHashMap.put(pair.first, pair.second);
                }
            } else {
                // A single-entry list takes a separate path through HeaderUtils.headersOf, and an
                // empty list builds nothing.
                HeaderUtils.headersOf(arrayList.get(0));
            }
        }
    }

    @Override
    public final Class getJavaClass() {
        // This is a fixed result that depends on no instance state.
        return GameActivity.class;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only another KnownClassRef can match; a PlainClassRef describing the same class is still
        // unequal.
        return (obj instanceof KnownClassRef)
                && IntrinsicsKt.getJavaObjectType(this).equals(IntrinsicsKt.getJavaObjectType((TypeDescriptor) obj));
    }

    @Override
    public final int hashCode() {
        return IntrinsicsKt.getJavaObjectType(this).hashCode();
    }

    @Override
    public final String toString() {
        return GameActivity.class.toString() + " (Kotlin reflection is not available)";
    }
}
