// Stand-in of the host: a plain server that loads one mod, fires its registration, and then runs
// console commands against one level and one player. See README.md for its commands.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class StandInServer {
    public final ServerLevel level = new ServerLevel();
    public final Player player = new Player();
    private final Map<String, Block> blocksByName = new HashMap<>();
    private final StringBuilder out = new StringBuilder();

    /** Knows each block of Blocks by its field name, and one block in each tag of BlockTags as "#" and the tag's field name. */
    @SuppressWarnings("unchecked")
    public StandInServer() throws IllegalAccessException {
        for (Field field : Blocks.class.getFields()) {
            Block block = (Block) field.get(null);
            blocksByName.put(block.name, block);
        }
        for (Field field : BlockTags.class.getFields()) {
            Block block = new Block("#" + field.getName());
            ((TagKey<Block>) field.get(null)).values.add(block);
            blocksByName.put(block.name, block);
        }
    }

    /** Loads the mod class as the host does, fires registration, and returns what was registered. */
    public String load(String modClassName) throws ReflectiveOperationException {
        Class<?> modClass = Class.forName(modClassName);
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) throw new IllegalArgumentException(modClassName + " has no @Mod annotation");
        Component.loadLanguage(mod.value());
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        // Posts a single RegisterEvent, whereas Forge posts one per registry, each naming that
        // registry's key.
        context.getModEventBus().post(new RegisterEvent());

        ForgeRegistries.ITEMS.entries.keySet().forEach(id -> println("item " + id));
        Registries.f_279569_.entries.forEach((id, tab) -> {
            StringBuilder line = new StringBuilder("tab " + id + " " + tab.title.getString());
            line.append(" icon ").append(ForgeRegistries.ITEMS.getKey(tab.icon.get().getItem())).append(" items");
            tab.displayItems().forEach(item -> line.append(' ').append(ForgeRegistries.ITEMS.getKey((Item) item)));
            println(line);
        });
        return flush();
    }

    /** Runs one console command and returns what it prints. */
    public String run(String command) {
        String[] words = command.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "fill" -> fill(words);
                case "player" -> {
                    player.position = new Vec3(number(words[1]), number(words[2]), number(words[3]));
                    double lx = number(words[4]), ly = number(words[5]), lz = number(words[6]);
                    double length = Math.sqrt(lx * lx + ly * ly + lz * lz);
                    player.look = new Vec3(lx / length, ly / length, lz / length);
                }
                case "use" -> use(words[1], Integer.parseInt(words[2]));
                case "tick" -> {
                    tick(Integer.parseInt(words[1]));
                    report();
                }
                case "count" -> {
                    Map<String, Integer> counts = new TreeMap<>();
                    level.blocks.values().forEach(state -> counts.merge(state.block.name, 1, Integer::sum));
                    counts.forEach((name, count) -> println(name + " " + count));
                }
                case "tooltip" -> tooltip(item(words[1]), words.length > 2 && words[2].equals("shift"));
                default -> println("unknown command: " + words[0]);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            println("cannot run \"" + command + "\": " + e.getMessage());
        }
        return flush();
    }

    private void fill(String[] words) {
        int[] corners = new int[6];
        for (int i = 0; i < 6; i++) corners[i] = Integer.parseInt(words[i + 1]);
        // An unknown block name makes a new block here, where the game's fill command rejects an
        // unknown block id.
        Block block = blocksByName.computeIfAbsent(words[7], Block::new);
        // No size limit applies, unlike the game's fill, which refuses regions over its block
        // limit.
        for (int x = Math.min(corners[0], corners[3]); x <= Math.max(corners[0], corners[3]); x++) {
            for (int y = Math.min(corners[1], corners[4]); y <= Math.max(corners[1], corners[4]); y++) {
                for (int z = Math.min(corners[2], corners[5]); z <= Math.max(corners[2], corners[5]); z++) {
                    level.setBlock(new BlockPos(x, y, z), block.m_49966_());
                }
            }
        }
    }

    private void use(String itemId, int ticks) {
        Item item = item(itemId);
        if (player.m_36335_().isOnCooldown(item)) {
            println(itemId + " is cooling down");
            return;
        }
        player.mainHand = new ItemStack(item);
        item.m_7203_(level, player, InteractionHand.MAIN_HAND);
        tick(ticks);
        player.releaseUsingItem(level);
        report();
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Each tick posts START, ticks the player and posts END; the game's server tick also
            // ticks levels and every other entity in between.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            player.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        }
    }

    private void tooltip(Item item, boolean shift) {
        List<Component> lines = new ArrayList<>();
        Screen.shiftDown = shift;
        item.m_7373_(new ItemStack(item), level, lines, null);
        Screen.shiftDown = false;
        for (Component line : lines) {
            StringBuilder text = new StringBuilder();
            for (Component piece : ((MutableComponent) line).siblings) {
                MutableComponent styled = (MutableComponent) piece;
                text.append(String.format("[#%06X]", styled.style.color())).append(styled.text);
            }
            println(text);
        }
    }

    /** Prints and forgets what the level saw since the last report. */
    private void report() {
        println("destroyed " + level.destroyed);
        level.sounds.forEach(sound -> println("sound " + sound));
        Map<String, Integer> bursts = new TreeMap<>();
        level.particles.forEach(particle -> bursts.merge(particle.getClass().getSimpleName(), 1, Integer::sum));
        bursts.forEach((kind, count) -> println("particles " + kind + " " + count));
        level.destroyed = 0;
        level.sounds.clear();
        level.particles.clear();
    }

    private Item item(String id) {
        Item item = id.contains(":") ? ForgeRegistries.ITEMS.entries.get(new ResourceLocation(id)) : null;
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        return item;
    }

    private static double number(String word) {
        return Double.parseDouble(word);
    }

    private void println(Object line) {
        out.append(line).append('\n');
    }

    private String flush() {
        String text = out.toString();
        out.setLength(0);
        return text;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        System.out.print(server.load(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) System.out.print(server.run(line));
        }
    }
}
