/*
 * Contract for a provider that reports its SerializeType and whether it supports reflection, and
 * supplies serializers for instances and Callable deserializers for a buffer and a target Type.
 */
package unnamed;

import com.bytedance.rpc.serialize.SerializeType;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

public interface SerializerFactory {
    SerializeType getSerializeType();

    boolean isReflectSupported();

    ObjectSerializer getSerializer(Object instance, SerializeType type);

    Callable getDeserializer(com.bytedance.sdk.djx.proguard3.d.d buffer, Type type);
}
