/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The value is the base plus every operation 0 amount, then raised by the operation 1 amounts
 * times that sum, then multiplied by (1 + amount) for each operation 2 modifier.
 */
public class ModifiableAttributeInstance implements IAttributeInstance {
    private final double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<UUID, AttributeModifier>();

    public ModifiableAttributeInstance(IAttribute attribute) {
        this.base = attribute.func_111110_b();
    }

    public double func_111125_b() {
        return base;
    }

    public AttributeModifier func_111127_a(UUID id) {
        return modifiers.get(id);
    }

    public void func_111121_a(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.func_111167_a())) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        modifiers.put(modifier.func_111167_a(), modifier);
    }

    public void func_111124_b(AttributeModifier modifier) {
        modifiers.remove(modifier.func_111167_a());
    }

    public Collection<AttributeModifier> modifiers() {
        return modifiers.values();
    }

    public double func_111126_e() {
        double sum = base;
        for (AttributeModifier m : modifiers.values()) {
            if (m.func_111169_c() == 0) sum += m.func_111164_d();
        }
        double value = sum;
        for (AttributeModifier m : modifiers.values()) {
            if (m.func_111169_c() == 1) value += sum * m.func_111164_d();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.func_111169_c() == 2) value *= 1.0D + m.func_111164_d();
        }
        return Math.max(0.0D, value);
    }
}
