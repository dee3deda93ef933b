/*
 * Drives the EnemyWands plug-in end to end through the StandinServer console. Each test starts a
 * server on a fresh temporary folder, types console lines such as join, perm, as, give, hold,
 * click and wait, and checks the exact text that the server and the plug-in print. start and run
 * both clear the shared output buffer first, so each returns only what its own lines printed. set
 * edits config.yml on disk with SnakeYAML and then sends the reload command, so config changes
 * take effect without a restart. The AfterEach hook stops whatever server the test left running.
 */
package me.normevan.enemywands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import standin.StandinServer;

/** Each job of the plug-in, typed into the stand-in server's console with the plug-in loaded from plugin.yml. */
class EnemyWandsTest {
    /**
     * The usage line the plug-in prints after a refusal or bad input; console output has it bare,
     * while a player's copy is prefixed with "[Steve] ".
     */
    private static final String USAGE = "/enemywands reload | charges | drop <blaze|ghast|fangs|shulker|llama|wither|warden>";
    /**
     * TYPES and WANDS are parallel arrays: index i is the type typed after drop, the display name,
     * custom model 1001 + i and, in a fresh inventory, slot i; e.g. i = 1 gives ghast, 'Ghast
     * Wand', model 1002.
     */
    private static final String[] TYPES = {"blaze", "ghast", "fangs", "shulker", "llama", "wither", "warden"};
    private static final String[] WANDS = {"Blaze", "Ghast", "Fangs", "Shulker", "Llama", "Wither", "Warden"};

    @TempDir
    File folder;
    /**
     * Shared by every server this test starts; start and run reset it, so each returns only its
     * own output.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandinServer server;

    private List<String> start() throws Exception {
        out.reset();
        // Each start makes a new server on the same folder, so a later start finds the files the
        // first one saved, as laterStartChecksTheFilesVersions relies on.
        server = new StandinServer(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
        server.start();
        return out.toString(StandardCharsets.UTF_8).lines().toList();
    }

    /** A started server that Steve has joined, with these permissions. */
    private void steve(String... permissions) throws Exception {
        start();
        run("join Steve");
        // Called with no permissions, this gives a joined Steve who has none, as
        // commandWithoutPermissionOrUnknown uses.
        for (String permission : permissions) {
            run("perm Steve " + permission);
        }
    }

    /** Console lines, and what they printed. */
    private List<String> run(String... lines) {
        out.reset();
        for (String line : lines) {
            // Lines run in order and their output is collected together, so run("hold Steve 1",
            // "click Steve LEFT_CLICK_AIR") returns what both printed.
            server.run(line);
        }
        return out.toString(StandardCharsets.UTF_8).lines().toList();
    }

    private Path file(String name) {
        // The plug-in's data folder inside the temporary server folder, where the first start
        // saves config.yml and lang.yml.
        return folder.toPath().resolve("plugins/EnemyWands/" + name);
    }

    /** Sets a value of config.yml on disk, and has the console reload it. */
    @SuppressWarnings("unchecked")
    private void set(String path, Object value) throws IOException {
        // The whole file is read and dumped back, so comments in the saved config.yml are not kept
        // after a set.
        Map<String, Object> root = new Yaml().load(Files.readString(file("config.yml")));
        Map<String, Object> map = root;
        String[] keys = path.split("\\.");
        // Walks every key but the last; for "Charges.GhastWand" the loop enters Charges and the
        // put below sets GhastWand. Each key before the last must already name a map, or the cast
        // fails, or map becomes null and put throws.
        for (int i = 0; i < keys.length - 1; i++) {
            map = (Map<String, Object>) map.get(keys[i]);
        }
        map.put(keys[keys.length - 1], value);
        Files.writeString(file("config.yml"), new Yaml().dump(root));
        // The change reaches the plug-in through its reload command, sent from the console.
        run("enemywands reload");
    }

    private static void assertLine(List<String> lines, String regex) {
        // String.matches needs the whole line to match, so the regexes spell out a full line or
        // use .*; the failure message lists every line.
        assertTrue(lines.stream().anyMatch(line -> line.matches(regex)), lines + " has no line " + regex);
    }

    private static long count(List<String> lines, String regex) {
        // Counts whole-line matches, for checks where the number of casts or spawns matters.
        return lines.stream().filter(line -> line.matches(regex)).count();
    }

    @AfterEach
    void stop() {
        // Each test gets a new instance whose field starts null, and it stays null only if start
        // failed before constructing the server.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    void firstStartSavesTheFilesAndUsesTheirTexts() throws Exception {
        List<String> started = start();
        assertTrue(started.contains("[EnemyWands] No Config.yml found, making a new one!"));
        assertTrue(started.contains("[EnemyWands] No Lang.yml found, making a new one!"));
        assertTrue(Files.exists(file("config.yml")) && Files.exists(file("lang.yml")));
        run("join Steve");
        // Without permissions, Steve gets the refusal and then the usage line, both taken from the
        // freshly saved files.
        assertEquals(List.of("[Steve] [EnemyWands] You do not have permission to do this.", "[Steve] " + USAGE), run("as Steve enemywands charges"));
        // The console's stop command disables the plug-in, which prints only its farewell line.
        assertEquals(List.of("[EnemyWands] EnemyWands successfully disabled."), run("stop"));
    }

    @Test
    void laterStartChecksTheFilesVersions() throws Exception {
        start();
        server.stop();
        // The second start on the same folder finds both files at the current version.
        List<String> again = start();
        assertTrue(again.contains("[EnemyWands] Config.yml is Good") && again.contains("[EnemyWands] Lang.yml is Good"), again.toString());
        server.stop();
        // Both files are replaced by a lone version key whose value the plug-in reports as out of
        // date, each with a request to rename or delete the file.
        Files.writeString(file("config.yml"), "ConfigVersion: v1.0.0\n");
        Files.writeString(file("lang.yml"), "LangVersion: v2.0.0\n");
        List<String> old = start();
        assertTrue(old.contains("[EnemyWands] Config.yml found, but out of date."));
        assertTrue(old.contains("[EnemyWands] Please rename/delete your current config and restart server."));
        assertTrue(old.contains("[EnemyWands] Lang.yml found, but out of date."));
        assertTrue(old.contains("[EnemyWands] Please rename/delete your current lang.yml and restart server."));
        server.stop();
        // A lang.yml with no LangVersion key at all also counts as out of date; config.yml is
        // still the one written above.
        Files.writeString(file("lang.yml"), "Reload: Read again\n");
        assertTrue(start().contains("[EnemyWands] Lang.yml found, but out of date."));
    }

    @Test
    void consoleCommand() throws Exception {
        start();
        // The reload reply is read from lang.yml's Reload key, so a file holding only that key
        // changes it.
        Files.writeString(file("lang.yml"), "Reload: Read again\n");
        assertEquals(List.of("[EnemyWands] Read again"), run("enemywands reload"));
        // Drop needs a player, so the console is refused and shown the usage line.
        assertEquals(List.of("[EnemyWands] not usable in console. Use in game.", USAGE), run("enemywands drop blaze"));
        assertEquals(List.of("[EnemyWands] Usable commands in console: Reload", USAGE), run("enemywands"));
    }

    @Test
    void playerReloadsTheFiles() throws Exception {
        steve("enemywands.reload");
        Files.writeString(file("lang.yml"), "Reload: Read again\n");
        // Unlike the console reload, the player's reply ends with "!", and the same text is also
        // logged to the console without the [Steve] prefix.
        assertEquals(List.of("[Steve] [EnemyWands] Read again!", "[EnemyWands] Read again!"), run("as Steve enemywands reload"));
    }

    @Test
    void dropGivesEachWand() throws Exception {
        steve("enemywands.drop");
        for (int i = 0; i < TYPES.length; i++) {
            List<String> given = run("as Steve enemywands drop " + TYPES[i]);
            // Each wand is a single STICK with the wand's name and model and a lore with no comma
            // in its printed form, placed in the next empty slot; e.g. i = 2 expects 'Fangs Wand'
            // model 1003 in slot 2.
            assertLine(given, "Steve gets STICK x1 '" + WANDS[i] + " Wand' model " + (1001 + i) + " lore \\[[^,]+\\] in slot " + i);
            // The second printed line is the confirmation, which names the type as it was typed,
            // in lower case.
            assertEquals("[Steve] [EnemyWands] " + TYPES[i] + " Wand given.", given.get(1));
        }
    }

    @Test
    void dropWithAFullInventoryAnUnknownTypeOrNoType() throws Exception {
        steve("enemywands.drop");
        // Thirty-six single stacks fill all 36 slots of the Slots inventory, so the wand finds no
        // empty slot.
        for (int i = 0; i < 36; i++) {
            run("give Steve REDSTONE 1");
        }
        List<String> full = run("as Steve enemywands drop blaze");
        // The wand then drops at Steve's feet, at the spot where he joined.
        assertLine(full, "Dropped STICK x1 'Blaze Wand' model 1001 lore .* at \\(0.0, 64.0, 0.0\\)");
        assertTrue(full.contains("[Steve] [EnemyWands] Your inventory is full!"));
        assertTrue(full.contains("[Steve] [EnemyWands] blaze Wand dropped at your feet."));
        assertEquals(List.of("[Steve] [EnemyWands] zombie is not a wand type.", "[Steve] " + USAGE), run("as Steve enemywands drop zombie"));
        // Drop with no type prints only the usage line, with no error before it.
        assertEquals(List.of("[Steve] " + USAGE), run("as Steve enemywands drop"));
    }

    @Test
    void chargesCommand() throws Exception {
        steve("enemywands.charges", "enemywands.drop");
        set("Charges.GhastWand", 7);
        run("as Steve enemywands drop ghast");
        assertEquals(List.of("[Steve] [EnemyWands] Charges per cast: 7"), run("as Steve enemywands charges"));
        // Slot 1 is empty, so the main hand holds AIR rather than a wand.
        run("hold Steve 1");
        assertEquals(List.of("[Steve] [EnemyWands] Hold a wand in your main hand.", "[Steve] " + USAGE), run("as Steve enemywands charges"));
        set("UseCharges", false);
        // With UseCharges off this reply comes even though the hand is still empty, so that
        // setting is checked before the held item.
        assertEquals(List.of("[Steve] [EnemyWands] Wands need no charges here!"), run("as Steve enemywands charges"));
    }

    @Test
    void commandWithoutPermissionOrUnknown() throws Exception {
        steve();
        assertEquals(List.of("[Steve] [EnemyWands] You do not have permission to do this.", "[Steve] " + USAGE), run("as Steve enemywands reload"));
        // The unknown subcommand is named in the error, and the usage line follows.
        assertEquals(List.of("[Steve] Invalid use of: /enemywands. Command fly is not recognized.", "[Steve] " + USAGE), run("as Steve enemywands fly"));
    }

    @Test
    void mobsDropTheirWandsAtTheirRate() throws Exception {
        start();
        // Parallel to WANDS, so an evoker drops the Fangs wand.
        String[] mobs = {"BLAZE", "GHAST", "EVOKER", "SHULKER", "LLAMA", "WITHER", "WARDEN"};
        for (int i = 0; i < mobs.length; i++) {
            set("DropRates." + WANDS[i] + "Wand", 1);
            run("spawn " + mobs[i] + " 1 64 2");
            assertLine(run("kill " + mobs[i]), "Dropped STICK x1 '" + WANDS[i] + " Wand' model " + (1001 + i) + " lore .* at \\(1.0, 64.0, 2.0\\)");
        }
        set("DropRates.BlazeWand", 0);
        run("spawn BLAZE 1 64 2");
        // At rate 0 the kill prints one line only, so no drop line appears.
        assertEquals(1, run("kill BLAZE").size());
    }

    /** Steve, allowed every wand, with no charges and no cooldowns, given these wands from slot 0 on and holding the first. */
    private void steveCasting(String... types) throws Exception {
        // Charges and cooldowns are turned off so that each click casts; the wands fill slots from
        // 0 in the order given, and slot 0 stays held.
        steve("enemywands.use.*", "enemywands.drop");
        set("UseCharges", false);
        set("UseCooldowns", false);
        for (String type : types) {
            run("as Steve enemywands drop " + type);
        }
    }

    @Test
    void projectileWandsLaunchTheirProjectile() throws Exception {
        steveCasting("blaze", "ghast", "llama", "wither");
        // For each slot, the projectile type and the z of its launch velocity; every expected
        // velocity points along +z, with x and y at 0.
        String[][] casts = {{"SmallFireball", "0.5"}, {"Fireball", "0.5"}, {"LlamaSpit", "1.5"}, {"WitherSkull", "2.0"}};
        for (int slot = 0; slot < casts.length; slot++) {
            // hold picks the slot before the click, so slot n casts the nth wand given.
            List<String> cast = run("hold Steve " + slot, "click Steve LEFT_CLICK_AIR");
            assertLine(cast, "Sound ENTITY_EVOKER_CAST_SPELL at \\(0.0, 64.0, 0.0\\)");
            assertLine(cast, "Steve launches " + casts[slot][0] + "#\\d+ at velocity \\(0.0, 0.0, " + casts[slot][1] + "\\)");
        }
    }

    @Test
    void fangsWandSpawnsFangsAlongTheLook() throws Exception {
        steveCasting("fangs");
        List<String> cast = run("click Steve LEFT_CLICK_AIR");
        // Eight fangs in all; only the count and the nearest and farthest spots, z = 3 and z = 10
        // along Steve's look, are checked.
        assertEquals(8, count(cast, "Spawned EvokerFangs#\\d+ at .*"));
        assertLine(cast, "Spawned EvokerFangs#\\d+ at \\(0.0, 64.0, 3.0\\)");
        assertLine(cast, "Spawned EvokerFangs#\\d+ at \\(0.0, 64.0, 10.0\\)");
    }

    @Test
    void shulkerWandAimsAtTheNearestMonsterOrAtEach() throws Exception {
        steveCasting("shulker");
        List<String> none = run("click Steve LEFT_CLICK_AIR");
        // With nothing near, one bullet still flies and no target or failure line is printed; it
        // is ShulkerBullet#1 because StandinWorld's spawn counter was still unused.
        assertEquals(1, count(none, "Steve launches ShulkerBullet#1 .*"));
        assertEquals(0, count(none, ".*(targets|Could not).*"));
        // Alex is a player and is never targeted below; Blaze#2 and Evoker#3 take the next counter
        // numbers after the bullet's #1.
        run("join Alex", "spawn BLAZE 0 64 8", "spawn EVOKER 0 64 4");
        List<String> one = run("click Steve LEFT_CLICK_AIR");
        assertEquals(1, count(one, "Steve launches ShulkerBullet.*"));
        // The evoker at z = 4 is nearer than the blaze at z = 8, and the target line is the last
        // one printed.
        assertTrue(one.get(one.size() - 1).matches("ShulkerBullet#\\d+ targets Evoker#3"), one.toString());
        set("MultipleBullet", true);
        // With MultipleBullet on, one bullet flies per monster, and still none at Alex.
        List<String> each = run("click Steve LEFT_CLICK_AIR");
        assertEquals(2, count(each, "Steve launches ShulkerBullet.*"));
        assertLine(each, "ShulkerBullet#\\d+ targets Blaze#2");
        assertLine(each, "ShulkerBullet#\\d+ targets Evoker#3");
    }

    @Test
    void wardenWandHurtsAndPushesWhatIsInItsBeam() throws Exception {
        steveCasting("warden");
        // The blaze stands 5 blocks ahead of Steve along +z, and the evoker 5 blocks behind.
        run("spawn BLAZE 0 64 5", "spawn EVOKER 0 64 -5");
        List<String> cast = run("click Steve LEFT_CLICK_AIR");
        // y = 65.6 is 1.6 above Steve's feet at 64, and the particles sit 3 blocks out along the
        // beam.
        assertLine(cast, "Particles SONIC_BOOM x10 at \\(0.0, 65.6, 3.0\\)");
        assertLine(cast, "Sound ENTITY_WARDEN_SONIC_BOOM at .*");
        // 6 damage from a health of 20 leaves 14.
        assertLine(cast, "Blaze#1 takes 6.0 damage from Steve, health 14.0");
        assertLine(cast, "Blaze#1 is pushed to velocity \\(0.0, 0.0, 1.0\\)");
        // The evoker behind Steve is neither hit nor pushed, so no line names it.
        assertEquals(0, count(cast, "Evoker.*"));
    }

    @Test
    void castingTakesChargesOfTheMaterial() throws Exception {
        steve("enemywands.use.*", "enemywands.drop");
        set("UseCooldowns", false);
        set("Charges.BlazeWand", 2);
        run("as Steve enemywands drop blaze", "give Steve REDSTONE 1");
        List<String> refused = List.of("[Steve] [EnemyWands] You do not have: REDSTONE", "[Steve] [EnemyWands] It is needed to cast a wand.");
        // One REDSTONE of the 2 needed is refused, and the message names the material.
        assertEquals(refused, run("click Steve LEFT_CLICK_AIR"));
        run("give Steve REDSTONE 1");
        // The second REDSTONE makes 2 across the slots, so the cast goes through and takes both;
        // the next click finds none and is refused again.
        List<String> paid = run("click Steve LEFT_CLICK_AIR");
        assertLine(paid, "\\[Steve ACTION_BAR\\] 2 consumed");
        assertLine(paid, "Steve launches SmallFireball.*");
        assertEquals(refused, run("click Steve LEFT_CLICK_AIR"));
    }

    @Test
    void castingStartsACooldown() throws Exception {
        steve("enemywands.use.*", "enemywands.drop");
        set("UseCharges", false);
        run("as Steve enemywands drop blaze");
        assertLine(run("click Steve LEFT_CLICK_AIR"), "Steve launches SmallFireball.*");
        // A second click right away reports the time left on the action bar and casts nothing.
        assertEquals(List.of("[Steve ACTION_BAR] You are tired, wait 2s."), run("click Steve LEFT_CLICK_AIR"));
        assertEquals(List.of("[Steve ACTION_BAR] You are tired, wait 1s."), run("wait 10", "click Steve LEFT_CLICK_AIR"));
        // After more waiting, the end of the cooldown is announced by itself, with no click.
        assertEquals(List.of("[Steve ACTION_BAR] Your mana is back!"), run("wait 20"));
        assertLine(run("click Steve LEFT_CLICK_AIR"), "Steve launches SmallFireball.*");
    }

    @Test
    void castingNeedsAUsePermissionForTheWand() throws Exception {
        steve("enemywands.drop");
        run("as Steve enemywands drop blaze");
        List<String> refused = List.of("[Steve] [EnemyWands] You do not have permission to use this wand.");
        assertEquals(refused, run("click Steve LEFT_CLICK_AIR"));
        run("perm Steve enemywands.use.ghast");
        // A use permission for another wand does not allow the blaze wand.
        assertEquals(refused, run("click Steve LEFT_CLICK_AIR"));
    }

    @Test
    void rightClickOnABlockIsCancelled() throws Exception {
        steveCasting("blaze");
        // The player is told, and the interaction event itself is cancelled.
        assertEquals(List.of("[Steve] [EnemyWands] Wands cannot be used on blocks!", "Steve's RIGHT_CLICK_BLOCK was cancelled"),
                run("click Steve RIGHT_CLICK_BLOCK"));
    }

    @Test
    void theInteractionAfterAnInventoryClickCastsNothing() throws Exception {
        steveCasting("blaze");
        // The first interaction after an inventory click prints nothing at all, not even a
        // refusal.
        assertEquals(List.of(), run("inventory Steve click", "click Steve LEFT_CLICK_AIR"));
        // Only that one interaction is skipped; the next one casts.
        assertLine(run("click Steve LEFT_CLICK_AIR"), "Steve launches SmallFireball.*");
        // Closing the inventory after the click clears the skip, so the interaction right after it
        // casts.
        assertLine(run("inventory Steve click", "inventory Steve close", "click Steve LEFT_CLICK_AIR"), "Steve launches SmallFireball.*");
    }
}
