/*
 * Checks how datapack files written before boot shape the food-group registry and the
 * classification of foods. Game.datapack writes the JSON under the world's datapacks folder; a new
 * Game then boots, and its boot output is searched for load errors and counts. /appetite why
 * reports which layer classified an item and with what shares: the data map, item tags, recipes,
 * the fallback or nothing. /appetite export writes that classification to files. Config edits and
 * reload show that the layers follow changes without a new start.
 */
package org.soldanex.appetite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.soldanex.appetite.client.ClientDietState;

class DatapackTest {
    /**
     * Data path of the group registry: namespace appetite, then the appetite/food_group folder.
     */
    static final String GROUPS = "appetite/appetite/food_group/";
    static final String DATA_MAP = "appetite/data_maps/item/food_composition.json";

    @TempDir
    Path dir;

    /**
     * The item id is prefixed with minecraft:, so callers pass only the path.
     */
    String why(Game game, String item) throws Exception {
        return game.run("/appetite why minecraft:" + item);
    }

    @Test
    void aDatapackAddsAndOverridesGroupsAndBrokenOnesAreReported() throws Exception {
        // A group that sets every field, including an attribute penalty and an effect penalty
        // below 0.3.
        Game.datapack(dir, "test", GROUPS + "dairy.json", """
                {"title": "Dairy", "icon": "minecraft:egg", "color": "0x00AAFF", "order": 5, "default_value": 0.2,
                 "target": 2, "gain_multiplier": 1.5, "decay_multiplier": 2, "penalties": {
                  "attributes": [{"attribute": "minecraft:generic.movement_speed", "amount": -0.2, "operation": "add_value"}],
                  "effects": [{"effect": "minecraft:slowness", "amplifier": 1, "below": 0.3}]}}""");
        // Same id as the built-in fruits group, so it replaces that group instead of adding one.
        Game.datapack(dir, "test", GROUPS + "fruits.json", "{\"title\": \"Fruit!\", \"color\": 16711680}");
        // Each of the next five files breaks one rule: no title, a five-digit hex colour, a target
        // of zero, an unknown icon item, and an unknown attribute inside the penalty list.
        Game.datapack(dir, "test", GROUPS + "untitled.json", "{\"icon\": \"minecraft:apple\"}");
        Game.datapack(dir, "test", GROUPS + "colour.json", "{\"title\": \"X\", \"color\": \"#12345\"}");
        Game.datapack(dir, "test", GROUPS + "target.json", "{\"title\": \"X\", \"target\": 0}");
        Game.datapack(dir, "test", GROUPS + "icon.json", "{\"title\": \"X\", \"icon\": \"minecraft:nope\"}");
        Game.datapack(dir, "test", GROUPS + "attribute.json",
                "{\"title\": \"X\", \"penalties\": {\"attributes\": [{\"attribute\": \"minecraft:nope\", \"amount\": 1}]}}");
        Game game = new Game(dir);
        String boot = game.bootOutput;
        assertTrue(boot.contains("Failed to load appetite:food_group appetite:untitled: No key title"), boot);
        assertTrue(boot.contains("appetite:colour: Expected a 6-digit hex color like #RRGGBB, got '#12345'"), boot);
        assertTrue(boot.contains("appetite:target: Value must be positive: 0.0"), boot);
        assertTrue(boot.contains("appetite:icon: Unknown registry key in ResourceKey[minecraft:root / minecraft:item]: minecraft:nope"), boot);
        assertTrue(boot.contains("appetite:attribute: Invalid element at index 0: Unknown registry key"), boot);
        // Six groups load: the five built-ins, with fruits overridden, plus dairy; every broken
        // file is skipped.
        assertTrue(boot.contains("Loaded 6 appetite:food_group:"), boot);
        String get = game.run("/appetite get");
        // The overridden title shows up in fruits' place, and dairy's default of 0.2 shows as 20%.
        assertTrue(get.startsWith("Diet of Dev:\n Fruit!: 50%\n") && get.contains(" Sugars: 50%\n Dairy: 20%\n"), get);
    }

    @Test
    void theDataMapComesBeforeTagsInBothFormsByItemAndByTag() throws Exception {
        // Entries may be written wrapped in a "groups" object or bare, and keys may be item ids or
        // #tags.
        Game.datapack(dir, "a", DATA_MAP, """
                {"values": {
                  "minecraft:honey_bottle": {"groups": {"appetite:sugars": 3, "appetite:grains": 1}},
                  "minecraft:bread": {"appetite:grains": 1, "appetite:fruits": 1},
                  "minecraft:apple": {},
                  "minecraft:cookie": {"appetite:sugars": 0},
                  "minecraft:carrot": {"appetite:dairy": 1},
                  "minecraft:beef": {"appetite:proteins": 1},
                  "#c:foods/cooked_fish": {"appetite:proteins": 1}}}""");
        // Pack b sets replace, so its single cooked_cod entry wipes out all of pack a's entries.
        Game.datapack(dir, "b", DATA_MAP, "{\"replace\": true, \"values\": {\"minecraft:cooked_cod\": {\"appetite:sugars\": 1}}}");
        Game game = new Game(dir);
        // A zero weight makes both entry forms fail, so cookie is dropped from the map and later
        // falls through to its tags.
        assertTrue(game.bootOutput.contains("Failed to load data map appetite:food_composition entry minecraft:cookie: "
                + "Failed to parse either. First: No key groups"), game.bootOutput);
        assertTrue(new Game(dir).run("/appetite why minecraft:beef").contains("classified by its tags"));

        // Once pack b's file is deleted, pack a's entries apply again.
        Files.delete(dir.resolve("world/datapacks/b/data/" + DATA_MAP));
        game = new Game(dir);
        // Weights 3 and 1 are normalised by their sum of 4: 3 / 4 = 75% sugars and 1 / 4 = 25%
        // grains.
        assertEquals("Honey Bottle is classified by the data map\n Grains: 25%\n Sugars: 75%\n", why(game, "honey_bottle"));
        assertEquals("Bread is classified by the data map\n Fruits: 50%\n Grains: 50%\n", why(game, "bread"));
        // An empty entry still counts as a data-map match; it simply names no group.
        assertEquals("Apple is classified by the data map\n It counts toward no food group\n", why(game, "apple"));
        assertTrue(why(game, "cookie").startsWith("Cookie is classified by its tags\n Matched: c:foods/cookie"));
        // Carrot names only dairy, which is not registered here; with nothing left, the entry
        // gives way to the tags.
        assertTrue(why(game, "carrot").startsWith("Carrot is classified by its tags"), "unregistered groups are skipped");
        // Cooked cod matches the #c:foods/cooked_fish key, so a tag key works inside the data map.
        assertEquals("Cooked Cod is classified by the data map\n Proteins: 100%\n", why(game, "cooked_cod"));
    }

    @Test
    void whyAnswersByEachLayer() throws Exception {
        Game game = new Game(dir);
        assertEquals("Bread is classified by its tags\n Matched: c:foods/bread\n Grains: 100%\n", why(game, "bread"));
        assertEquals("Raw Chicken is classified by its tags\n Matched: c:foods/raw_meat\n Proteins: 100%\n", why(game, "chicken"));
        assertEquals("Rotten Flesh is classified by its tags\n Matched: c:foods/food_poisoning\n It counts toward no food group\n",
                why(game, "rotten_flesh"));
        // With no data-map entry and no matching tag, the recipe's three food ingredients get one
        // third each.
        assertEquals("Pumpkin Pie is classified by its recipes\n Matched: minecraft:pumpkin, minecraft:sugar, minecraft:egg\n"
                + " Vegetables: 33%\n Proteins: 33%\n Sugars: 33%\n", why(game, "pumpkin_pie"));
        // Honey bottle matches no tag or recipe, so the fallback's even split gives each of the
        // five groups 20%.
        assertTrue(why(game, "honey_bottle").startsWith("Honey Bottle is classified by the fallback\n Matched: even_split\n Fruits: 20%\n"));
        assertEquals("Stick is not food\n", why(game, "stick"));
        // Without an argument why answers for the held item; an empty hand reads as air.
        assertEquals("Air is not food\n", game.run("/appetite why"));
        game.run("eat minecraft:golden_carrot");
        assertEquals("Golden Carrot is classified by its recipes\n Matched: minecraft:carrot\n Vegetables: 100%\n", game.run("/appetite why"));

        // With IGNORE and a recipe depth of 1, reload must pick up the edited server config
        // without a new start.
        Game.serverConfig(dir, Map.of("classification.unknownFoodPolicy", "IGNORE", "classification.recipeMaxDepth", 1));
        game.run("reload");
        assertEquals("Honey Bottle is classified by nothing\n Matched: ignore\n It counts toward no food group\n", why(game, "honey_bottle"));
        assertTrue(why(game, "pumpkin_pie").contains("Matched: minecraft:pumpkin, minecraft:egg\n Vegetables: 50%\n Proteins: 50%\n"),
                "sugar lies past the depth cap");
    }

    @Test
    void recipeInferenceLeavesCyclesAndPrefersTheBetterScoredRecipe() throws Exception {
        // Two recipes make honey bottles: beef with a stick, and a shaped recipe using the carrot
        // crop tag.
        Game.datapack(dir, "test", "minecraft/recipe/honey_a.json", """
                {"type": "minecraft:crafting_shapeless", "ingredients": [{"item": "minecraft:beef"}, {"item": "minecraft:stick"}],
                 "result": {"id": "minecraft:honey_bottle"}}""");
        Game.datapack(dir, "test", "minecraft/recipe/honey_b.json", """
                {"type": "minecraft:crafting_shaped", "pattern": ["# "], "key": {"#": {"tag": "c:crops/carrot"}},
                 "result": {"id": "minecraft:honey_bottle"}}""");
        // A smelting recipe with an unknown item fails to load and is reported; the other recipes
        // still load.
        Game.datapack(dir, "test", "minecraft/recipe/broken.json", "{\"type\": \"minecraft:smelting\", \"ingredient\": {\"item\": \"minecraft:nope\"}}");
        Game game = new Game(dir);
        assertTrue(game.bootOutput.contains("Failed to load recipe minecraft:broken: Unknown item 'minecraft:nope'"), game.bootOutput);
        assertTrue(why(game, "dried_kelp").startsWith("Dried Kelp is classified by the fallback"), "kelp and its block only lead back to each other");
        // With both recipes loaded, the carrot recipe is chosen and gives 100% vegetables.
        assertEquals("Honey Bottle is classified by its recipes\n Matched: minecraft:carrot\n Vegetables: 100%\n", why(game, "honey_bottle"));

        // A special recipe type lists no ingredients, so only the beef and stick recipe is left;
        // the stick adds no group.
        Game.datapack(dir, "test", "minecraft/recipe/honey_b.json", "{\"type\": \"minecraft:crafting_special_honey\"}");
        game.run("reload");
        assertEquals("Honey Bottle is classified by its recipes\n Matched: minecraft:beef\n Proteins: 100%\n", why(game, "honey_bottle"));
    }

    @Test
    void exportWritesBothFilesAndTheExportLoadsBackAsADataMap() throws Exception {
        Game game = new Game(dir);
        // The layer counts add up to all 24 foods (19 + 3 + 2), but only 21 are written to the
        // export file.
        assertEquals("""
                Exported 21 of 24 foods to appetite/food_composition.json
                 its tags: 19
                 its recipes: 3
                 the fallback: 2
                """, game.run("/appetite export"));
        // The unmatched form writes just the 2 foods that reached the fallback.
        assertTrue(game.run("/appetite export unmatched").startsWith("Exported 2 of 24 foods to appetite/unmatched.json"));
        String unmatched = Files.readString(dir.resolve("appetite/unmatched.json"));
        assertTrue(unmatched.contains("\"minecraft:honey_bottle\"") && unmatched.contains("\"minecraft:dried_kelp\""), unmatched);

        // The exported file, loaded back as the data map, makes the data map the layer that
        // classifies the 21 foods, with shares such as pumpkin pie's thirds kept.
        Game.datapack(dir, "export", DATA_MAP, Files.readString(dir.resolve("appetite/food_composition.json")));
        game.run("reload");
        assertTrue(game.run("/appetite export").contains(" the data map: 21\n"));
        assertEquals("Pumpkin Pie is classified by the data map\n Vegetables: 33%\n Proteins: 33%\n Sugars: 33%\n", why(game, "pumpkin_pie"));
    }

    @Test
    void reloadRefreshesGroupsAndResyncsPlayersWithDefaults() throws Exception {
        Game game = new Game(dir);
        // The first tick sends the login sync, so the client cache exists before the reload.
        game.run("tick 1");
        Game.datapack(dir, "test", GROUPS + "dairy.json", "{\"title\": \"Dairy\", \"default_value\": 0.3}");
        assertTrue(game.run("reload").contains("Loaded 6 appetite:food_group"));
        // The reload adds the new dairy group to the online player at its default of 0.3, and one
        // tick sends it to the client cache.
        game.run("tick 1");
        assertEquals(0.3f, ClientDietState.get(ResourceLocation.fromNamespaceAndPath("appetite", "dairy")));
        assertTrue(game.run("/appetite get").contains(" Dairy: 30%\n"));
    }
}
