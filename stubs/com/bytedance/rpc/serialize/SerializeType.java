// Stand-in for the ByteDance RPC library's serialization type (not on Maven Central).
package com.bytedance.rpc.serialize;

public enum SerializeType {
}
