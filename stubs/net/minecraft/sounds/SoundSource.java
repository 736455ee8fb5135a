// Stand-in of the game: where a sound comes from.
package net.minecraft.sounds;

public enum SoundSource { PLAYERS }
