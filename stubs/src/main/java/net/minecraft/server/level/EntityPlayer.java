// Stand-in for the Spigot 1.17.1 server, not the real one.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.EntityPose;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;

public class EntityPlayer {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    private final GameProfile profile;
    private final DataWatcher dataWatcher = new DataWatcher();
    private CraftPlayer bukkitEntity;
    public PlayerConnection b;
    public double locX, locY, locZ;
    public float yaw, pitch;

    /**
     * Ignores the server and world arguments, which the game's constructor keeps and uses.
     */
    public EntityPlayer(MinecraftServer server, WorldServer world, GameProfile profile) { this.profile = profile; }

    public int getId() { return id; }

    public GameProfile getProfile() { return profile; }

    public CraftPlayer getBukkitEntity() {
        if (bukkitEntity == null) {
            bukkitEntity = new CraftPlayer(this);
        }
        return bukkitEntity;
    }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        locX = x;
        locY = y;
        locZ = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void setPose(EntityPose pose) { dataWatcher.pose = pose; }

    public DataWatcher getDataWatcher() { return dataWatcher; }
}
