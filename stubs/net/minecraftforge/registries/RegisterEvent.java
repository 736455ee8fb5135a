// Stand-in of the host: fired on the mod bus when registries are filled.
package net.minecraftforge.registries;

public class RegisterEvent {
}
