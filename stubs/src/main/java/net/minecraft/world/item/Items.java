// Stand-in for Minecraft 1.20.1 (not the game): the vanilla items the mod names, registered under their ids.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds only 29 of the game's items, each built from a display name instead of Item.Properties;
 * several that are subclasses in the game, such as the trident, splash potion, elytra and water
 * bucket (TridentItem, SplashPotionItem, ElytraItem, BucketItem), are plain Item here, so type
 * checks on them differ from the game.
 */
public class Items {
    /** SAND */
    public static final Item f_41830_ = register("sand", new Item("Sand"));
    /** AIR */
    public static final Item f_41852_ = register("air", new Item("Air"));
    /** WITHER_ROSE */
    public static final Item f_41951_ = register("wither_rose", new Item("Wither Rose"));
    /** CACTUS */
    public static final Item f_41982_ = register("cactus", new Item("Cactus"));
    /** TNT */
    public static final Item f_41996_ = register("tnt", new Item("TNT"));
    /** ANVIL */
    public static final Item f_42146_ = register("anvil", new Item("Anvil"));
    /** MAGMA_BLOCK */
    public static final Item f_42258_ = register("magma_block", new Item("Magma Block"));
    /** DIAMOND_SWORD */
    public static final Item f_42388_ = register("diamond_sword", new SwordItem("Diamond Sword"));
    /** NETHERITE_SWORD */
    public static final Item f_42393_ = register("netherite_sword", new SwordItem("Netherite Sword"));
    /** FEATHER */
    public static final Item f_42402_ = register("feather", new Item("Feather"));
    /** FLINT_AND_STEEL */
    public static final Item f_42409_ = register("flint_and_steel", new Item("Flint and Steel"));
    /** BOW */
    public static final Item f_42411_ = register("bow", new BowItem("Bow"));
    /** IRON_INGOT */
    public static final Item f_42416_ = register("iron_ingot", new Item("Iron Ingot"));
    /** GOLDEN_AXE */
    public static final Item f_42433_ = register("golden_axe", new AxeItem("Golden Axe"));
    /** WATER_BUCKET */
    public static final Item f_42447_ = register("water_bucket", new Item("Water Bucket"));
    /** LAVA_BUCKET */
    public static final Item f_42448_ = register("lava_bucket", new Item("Lava Bucket"));
    /** ENDER_EYE */
    public static final Item f_42545_ = register("ender_eye", new Item("Eye of Ender"));
    /** ROTTEN_FLESH */
    public static final Item f_42583_ = register("rotten_flesh", new Item("Rotten Flesh"));
    /** FIRE_CHARGE */
    public static final Item f_42613_ = register("fire_charge", new Item("Fire Charge"));
    /** WITHER_SKELETON_SKULL */
    public static final Item f_42679_ = register("wither_skeleton_skull", new Item("Wither Skeleton Skull"));
    /** FIREWORK_ROCKET */
    public static final Item f_42688_ = register("firework_rocket", new Item("Firework Rocket"));
    /** TRIDENT */
    public static final Item f_42713_ = register("trident", new Item("Trident"));
    /** CROSSBOW */
    public static final Item f_42717_ = register("crossbow", new CrossbowItem("Crossbow"));
    /** SPLASH_POTION */
    public static final Item f_42736_ = register("splash_potion", new Item("Splash Potion"));
    /** ELYTRA */
    public static final Item f_42741_ = register("elytra", new Item("Elytra"));
    /** RESPAWN_ANCHOR */
    public static final Item f_42767_ = register("respawn_anchor", new Item("Respawn Anchor"));
    /** SWEET_BERRIES */
    public static final Item f_42780_ = register("sweet_berries", new Item("Sweet Berries"));
    /** LIGHTNING_ROD */
    public static final Item f_151041_ = register("lightning_rod", new Item("Lightning Rod"));
    /** POWDER_SNOW_BUCKET */
    public static final Item f_151055_ = register("powder_snow_bucket", new Item("Powder Snow Bucket"));

    private static Item register(String id, Item item) {
        return ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
    }
}
