// Stand-in of the game: the sound events the mod names.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11988_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11988_"));
}
