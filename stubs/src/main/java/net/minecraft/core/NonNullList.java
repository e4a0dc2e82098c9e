// Stand-in for Minecraft's NonNullList: a fixed list that holds no nulls.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Collection;
import java.util.List;

/**
 * Calling set throws here, as AbstractList does, but Minecraft's NonNullList supports it.
 */
public final class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;

    private NonNullList(List<E> list) {
        this.list = list;
    }

    public static <E> NonNullList<E> copyOf(Collection<? extends E> elements) {
        return new NonNullList<>(List.copyOf(elements));
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }
}
