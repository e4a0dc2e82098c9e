// Stand-in for DataFixerUpper's JsonOps: selects Gson JsonElement as the serialized format.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public enum JsonOps implements DynamicOps<JsonElement> {
    INSTANCE
}
