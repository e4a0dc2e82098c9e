// Stand-in for DataFixerUpper's DynamicOps: marker for the serialized format (only JSON exists here).
package com.mojang.serialization;

public interface DynamicOps<T> {
}
