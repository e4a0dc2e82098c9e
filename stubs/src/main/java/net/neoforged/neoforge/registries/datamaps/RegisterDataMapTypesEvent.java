// Stand-in for NeoForge's RegisterDataMapTypesEvent: collects the data map types to load.
package net.neoforged.neoforge.registries.datamaps;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterDataMapTypesEvent extends Event implements IModBusEvent {
    public final List<DataMapType<?, ?>> types = new ArrayList<>();

    public void register(DataMapType<?, ?> type) {
        types.add(type);
    }
}
