/*
 * Tests the ItemCommand plug-in through a ConsoleServer, which prints to a shared buffer.
 * System.out is pointed at that same buffer, because the plug-in reports enabling and disabling
 * there. start() sets up the stream and loads the plug-in into a fresh temporary folder before
 * each test, and restore() puts the real System.out back afterwards. run() clears the buffer
 * before sending its lines, so a test sees only its own output. Replies to a player arrive in
 * several forms: action-bar text, sound notices and chat lines, each with its own prefix.
 */
package me.ula492.ItemCommand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/** Drives the part through the stand-in server as its console lines do; the part logs to System.out. */
class MainTest
{
    @TempDir
    Path dir;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    /**
     * Kept so restore() can put back the stream that was current before the test redirected it.
     */
    private final PrintStream systemOut = System.out;
    private ConsoleServer server;

    @BeforeEach
    void start() throws Exception
    {
        PrintStream out = new PrintStream(bytes, true, StandardCharsets.UTF_8);
        // Must happen before load, since onEnable prints its line to System.out during loading.
        System.setOut(out);
        server = new ConsoleServer(dir.toFile(), out);
        // Loading registers the plug-in's commands by lowercase label and calls onEnable.
        server.load(getClass().getClassLoader());
    }

    @AfterEach
    void restore()
    {
        // Without this, output after the test would go into this test's buffer.
        System.setOut(systemOut);
    }

    private String run(String... lines) throws Exception
    {
        // Clearing first drops the enable line and any earlier batch from the result.
        bytes.reset();
        for (String line : lines)
        {
            server.console(line);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private String config() throws Exception
    {
        // Read from disk, so assertions see what the plug-in actually saved.
        return Files.readString(dir.resolve("plugins/ItemCommand/config.yml"));
    }

    /** Alice joins with the add and remove nodes, spelt as 001 and 002 spell them, and each material's use node. */
    private void alice(String... materials) throws Exception
    {
        run("join Alice", "perm Alice ItemCommand.add", "perm Alice ItemCommand.remove");
        for (String material : materials)
        {
            run("perm Alice ItemCommand." + material);
        }
    }

    @Test
    void enableWritesDefaultConfigAndStopDisables() throws Exception
    {
        // Printed during start(), so it is read without run().
        assertTrue(bytes.toString(StandardCharsets.UTF_8).contains("Loaded ItemCommand for spigot 1.9"));
        // Empty lists are written as [] by the YAML dumper.
        assertEquals("items: []\ncommands: []\n", config());
        bytes.reset();
        server.stop();
        // onDisable is called by stop() and prints its line to System.out.
        assertTrue(bytes.toString(StandardCharsets.UTF_8).contains("Disabled ItemCommand for spigot 1.9+"));
    }

    @Test
    void infoSendsTheHintToHelp() throws Exception
    {
        assertEquals("Enter /ItemCommand help or /itc help for a list of commands.\n", run("itc"));
    }

    @Test
    void helpListsTheFourCommands() throws Exception
    {
        String out = run("ItemCommand help");
        for (String command : new String[] {"help", "reload", "add", "remove"})
        {
            // The label ItemCommand is looked up lowercased, so it reaches the same handler as
            // itc.
            assertTrue(out.contains("/itc " + command + " - "), command);
        }
    }

    @Test
    void reloadReadsAPairWrittenByHand() throws Exception
    {
        // The stored command ends in a space; reload must replace the lists read at enable.
        Files.writeString(dir.resolve("plugins/ItemCommand/config.yml"), "items: [STICK]\ncommands: ['say by hand ']\n");
        assertTrue(run("itc reload").contains("The configuration file has been reloaded successfully."));
        alice("STICK");
        // The echoed command is trimmed, dropping that trailing space.
        assertTrue(run("hold Alice STICK", "click Alice").contains("Alice issued server command: /say by hand"));
    }

    @Test
    void addSavesThePairAndAnswersOnTheActionBarWithTheSound() throws Exception
    {
        alice();
        String out = run("hold Alice DIAMOND_SWORD", "as Alice itc add say hi %player%");
        // playSound prints the sound name under the player's sound tag.
        assertTrue(out.contains("[Alice sound] ENTITY_PLAYER_LEVELUP"));
        // The add reply is sent as an action-bar component, printed after color codes are
        // stripped; the double space before "to" shows the stored command ends with a space.
        assertTrue(out.contains("[Alice action bar] ItemCommand >  Successfully associated command say hi %player%  to item DIAMOND_SWORD."));
        // That trailing space is why YAML quotes the command.
        assertEquals("items:\n- DIAMOND_SWORD\ncommands:\n- 'say hi %player% '\n", config());
    }

    @Test
    void removeDropsThePairOrSaysItDoesNotExist() throws Exception
    {
        alice();
        run("hold Alice DIAMOND_SWORD", "as Alice itc add say hi");
        // The remove reply is an ordinary chat message, hence the plain [Alice] prefix.
        assertTrue(run("as Alice itc remove").contains("[Alice] ItemCommand >  Successfully removed item DIAMOND_SWORD from list."));
        assertEquals("items: []\ncommands: []\n", config());
        // The second remove finds no pair for the held item.
        assertTrue(run("as Alice itc remove").contains("The item you want to remove does not exist."));
    }

    @Test
    void useRunsThePairedCommandOnlyWithTheMaterialNode() throws Exception
    {
        alice();
        run("hold Alice DIAMOND_SWORD", "as Alice itc add say hi %player%");
        // Without the ItemCommand.DIAMOND_SWORD node, clicking runs nothing.
        assertFalse(run("click Alice").contains("issued server command"));
        run("perm Alice ItemCommand.DIAMOND_SWORD");
        // Each click fires one event for the main hand and one for the off hand, yet exactly one
        // command runs, with %player% replaced.
        assertEquals("Alice issued server command: /say hi Alice\n", run("click Alice"));
        // step sends a PHYSICAL event whose hand is null, and nothing may print.
        assertEquals("", run("step Alice"));
    }

    @Test
    void pairingByIndexSurvivesRemovingTheMiddlePair() throws Exception
    {
        alice("STICK", "BOOK", "COMPASS");
        // Three pairs are added, then BOOK, the middle one, is removed while held.
        run("hold Alice STICK", "as Alice itc add say one", "hold Alice BOOK", "as Alice itc add say two",
                "hold Alice COMPASS", "as Alice itc add say three", "hold Alice BOOK", "as Alice itc remove");
        // Items and commands are matched by index, so removal must drop index 1 from both lists or
        // COMPASS would get say two.
        assertTrue(run("hold Alice STICK", "click Alice").contains("/say one"));
        assertTrue(run("hold Alice COMPASS", "click Alice").contains("/say three"));
        assertFalse(run("hold Alice BOOK", "click Alice").contains("issued server command"));
    }

    @Test
    void refusalsAndSilence() throws Exception
    {
        alice();
        run("hold Alice STICK", "as Alice itc add say one");
        // A second add for an item already paired is refused.
        assertTrue(run("as Alice itc add say two").contains("The item you want to add already exists."));
        assertEquals("items:\n- STICK\ncommands:\n- 'say one '\n", config());
        // The console is not a player, so add and remove are refused.
        assertTrue(run("itc add say hi").contains("You have to be a player to run this command."));
        assertTrue(run("itc remove").contains("You have to be a player to run this command."));
        run("join Bob", "hold Bob BOOK");
        // Bob holds no nodes, so none of these commands, not even the info line, prints anything.
        assertEquals("", run("as Bob itc", "as Bob itc help", "as Bob itc reload", "as Bob itc add say x", "as Bob itc remove"));
        // The config is unchanged by all of Bob's attempts.
        assertEquals("items:\n- STICK\ncommands:\n- 'say one '\n", config());
    }
}
