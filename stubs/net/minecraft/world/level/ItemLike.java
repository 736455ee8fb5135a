// Stand-in of the game: what a stack is made of.
package net.minecraft.world.level;

public interface ItemLike {
}
