package unnamed;

import com.bytedance.rpc.serialize.SerializeType;

import java.lang.reflect.Type;

public interface SerializerFactory {
    SerializeType getSerializeType();

    boolean isReflectSupported();

    ObjectSerializer getSerializer(Object instance, SerializeType type);

    /**
     * Deserializers are chosen by target Type; serializers by instance and SerializeType.
     */
    Callable2 getDeserializer(com.bytedance.sdk.djx.proguard3.d.d buffer, Type type);
}
