// Stand-in for Minecraft 1.20.1 (not the game): an entity type, with its English name and size.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /**
     * Only height and a fixed eye height are kept; the game also stores width, and a player's eye
     * height drops when it sneaks or swims.
     */
    public static final EntityType<Entity> PLAYER = register("player", "Player", 1.8f, 1.62f);
    public static final EntityType<Entity> SKELETON = register("skeleton", "Skeleton", 1.99f, 1.74f);
    public static final EntityType<Entity> ARROW = register("arrow", "Arrow", 0.5f, 0.13f);
    public static final EntityType<Entity> TRIDENT = register("trident", "Trident", 0.5f, 0.13f);
    public static final EntityType<Entity> TNT = register("tnt", "Primed TNT", 0.98f, 0.15f);
    public static final EntityType<Entity> FIREBALL = register("fireball", "Fireball", 1.0f, 0.85f);
    public static final EntityType<Entity> SMALL_FIREBALL = register("small_fireball", "Small Fireball", 0.3125f, 0.27f);
    public static final EntityType<Entity> FIREWORK_ROCKET = register("firework_rocket", "Firework Rocket", 0.25f, 0.21f);
    public static final EntityType<Entity> WITHER_SKULL = register("wither_skull", "Wither Skull", 0.3125f, 0.27f);

    public final String name;
    public final float height;
    public final float eyeHeight;

    private EntityType(String name, float height, float eyeHeight) {
        this.name = name;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    /** Host side: registers a type under an id; a bare id is in the minecraft namespace. */
    public static <T extends Entity> EntityType<T> register(String id, String name, float height, float eyeHeight) {
        return ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), new EntityType<>(name, height, eyeHeight));
    }
}
