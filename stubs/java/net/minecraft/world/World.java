/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.storage.ISaveHandler;

/** One dimension: its clock, weather, one biome, the blocks placed in it and its loaded entities. */
public class World implements IBlockAccess {
    public boolean field_72995_K;
    public Random field_73012_v = new Random();
    public final List field_72996_f = new ArrayList();
    public final List<Entity> field_73007_j = new ArrayList<Entity>();
    public final WorldProvider field_73011_w;
    private final ISaveHandler saveHandler;
    private final Map<Long, Block> blocks = new HashMap<Long, Block>();
    private long totalTime;
    private long worldTime;
    public boolean raining;
    public boolean thundering;
    public int biomeId = 1;

    public World(ISaveHandler saveHandler, int dimension) {
        this.saveHandler = saveHandler;
        this.field_73011_w = new WorldProvider(dimension);
    }

    public ISaveHandler func_72860_G() {
        return saveHandler;
    }

    public long func_82737_E() {
        return totalTime;
    }

    public long func_72820_D() {
        return worldTime;
    }

    public void func_72877_b(long time) {
        worldTime = time;
    }

    public boolean func_72896_J() {
        return raining;
    }

    public boolean func_72911_I() {
        return thundering;
    }

    public int func_72940_L() {
        return 256;
    }

    public Block func_147439_a(int x, int y, int z) {
        Block b = blocks.get(key(x, y, z));
        return b == null ? Blocks.field_150350_a : b;
    }

    public boolean func_147437_c(int x, int y, int z) {
        return func_147439_a(x, y, z) == Blocks.field_150350_a;
    }

    /**
     * Any y is stored, neighbours are never notified, and nothing is returned, whereas the real
     * world refuses heights outside the world and returns whether it placed the block.
     */
    public void func_147449_b(int x, int y, int z, Block block) {
        if (block == Blocks.field_150350_a) {
            blocks.remove(key(x, y, z));
        } else {
            blocks.put(key(x, y, z), block);
        }
    }

    /** True when no block that stops light stands at or above the position. */
    public boolean func_72937_j(int x, int y, int z) {
        for (int yy = Math.max(y, 0); yy < func_72940_L(); yy++) {
            if (func_147439_a(x, yy, z).getLightOpacity(this, x, yy, z) > 0) return false;
        }
        return true;
    }

    /**
     * Every position gives the one biome set in biomeId, whereas the real world looks up a biome
     * for each column.
     */
    public BiomeGenBase func_72807_a(int x, int z) {
        return BiomeGenBase.getBiome(biomeId);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> func_72872_a(Class<T> type, AxisAlignedBB box) {
        List<T> out = new ArrayList<T>();
        for (Object o : field_72996_f) {
            if (type.isInstance(o) && !((Entity) o).field_70128_L && ((Entity) o).field_70121_D.intersects(box)) {
                out.add((T) o);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public boolean func_72838_d(Entity entity) {
        entity.field_70170_p = this;
        entity.field_71093_bK = field_73011_w.field_76574_g;
        entity.func_70107_b(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
        field_72996_f.add(entity);
        return true;
    }

    public boolean func_72942_c(Entity bolt) {
        field_73007_j.add(bolt);
        return true;
    }

    /** One tick: the clocks move on, then every loaded entity ticks and the dead are unloaded. */
    public void tick() {
        totalTime++;
        worldTime++;
        for (Object o : new ArrayList<Object>(field_72996_f)) {
            Entity e = (Entity) o;
            if (!e.field_70128_L) e.func_70071_h_();
        }
        for (int i = field_72996_f.size() - 1; i >= 0; i--) {
            if (((Entity) field_72996_f.get(i)).field_70128_L) field_72996_f.remove(i);
        }
    }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) y & 0xFFF) << 26 | ((long) z & 0x3FFFFFF);
    }
}
