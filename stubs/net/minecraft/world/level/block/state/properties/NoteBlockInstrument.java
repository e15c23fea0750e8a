// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument {
    HARP, BASEDRUM, SNARE, HAT, BASS, FLUTE, BELL, CHIME, GUITAR, XYLOPHONE, IRON_XYLOPHONE, COW_BELL, DIDGERIDOO, BIT, BANJO, PLING
}
