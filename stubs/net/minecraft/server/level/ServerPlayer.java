// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerPlayer(Level level, BlockPos pos) { super(level, pos); }
}
