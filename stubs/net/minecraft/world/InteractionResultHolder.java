// Stand-in of the game: the result of using an item, holding the stack.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    public final T object;

    private InteractionResultHolder(T object) {
        this.object = object;
    }

    public static <T> InteractionResultHolder<T> m_19096_(T object) {
        return new InteractionResultHolder<>(object);
    }
}
