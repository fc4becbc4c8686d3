// Stand-in for Forge 47 (not Forge itself): the item and entity type registries, holding the vanilla entries
// the mod names.
package net.minecraftforge.registries;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class ForgeRegistries {
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>();

    static {
        // Initialising the holders fills the registries with the vanilla entries.
        try {
            Class.forName(Items.class.getName());
            Class.forName(EntityType.class.getName());
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
