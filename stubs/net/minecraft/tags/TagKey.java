// Stand-in of the game: a tag and the entries in it.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

public class TagKey<T> {
    public final Set<T> values = new HashSet<>();
}
