/*
 * Owns every level and menu screen and switches between them. The constructor builds one Scenario
 * per World, keeping stages, data and ids index-aligned, orders packs by the Sequence names, and
 * registers pack icons and names with the renderer. generateMenus must run before any screen
 * switch, since the to... methods use the menu objects it creates. toLevel sends an id to a menu
 * screen or rebuilds a level from its data, sets audio and the input processor, and pack
 * membership drives the unlock, next-level and chord queries.
 */
package com.allatia.glass.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ArrayMap;
import com.allatia.glass.Glass;
import com.allatia.glass.extra.TrailerLevel;
import com.allatia.glass.extra.TrailerTitle;
import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.devices.standard.StandardReceiver;
import com.allatia.glass.ui.gameplay.GameInput;
import com.allatia.glass.ui.render.Renderer;
import com.allatia.glass.ui.screens.about.AboutInput;
import com.allatia.glass.ui.screens.about.AboutScreen;
import com.allatia.glass.ui.screens.completion.CompletionInput;
import com.allatia.glass.ui.screens.completion.CompletionScreen;
import com.allatia.glass.ui.screens.extra.ExtraInput;
import com.allatia.glass.ui.screens.extra.ExtraScreen;
import com.allatia.glass.ui.screens.levelselect.LevelMenu;
import com.allatia.glass.ui.screens.levelselect.LevelMenuInput;
import com.allatia.glass.ui.screens.title.TitleInput;
import com.allatia.glass.ui.screens.title.TitleMenu;
import com.allatia.glass.ui.sound.ChordGenerator;

import java.util.ArrayList;
import java.util.HashMap;

public class LevelSequence {
    /** The main menu screen */
    public static final String title_id = "title_scrn";
    /** The level selection screen */
    public static final String selection_id = "selection_scrn";
    /** The level that plays in the trailer scene */
    public static final String trailer_level_id = "trailer_level_scrn";
    /** The title that plays in the trailer scene */
    public static final String trailer_title_id = "trailer_title_scrn";
    /** The screen shown after completing a pack */
    public static final String completion_id = "completion_scrn";
    /** The about screen */
    public static final String about_id = "about_scrn";
    /** The extra content screen */
    public static final String extra_id = "extra_scrn";

    /** Trailer mode flag */
    public static final boolean trailerMode = false;

    /**
     * Index-aligned with data and ids: entry i is the Scenario rebuilt from data[i], whose id is
     * ids[i].
     */
    public ArrayList<Scenario> stages;
    public ArrayList<LevelData.World> data;
    public ArrayList<LevelData.Pack> packs;
    public ArrayList<String> ids;

    /**
     * Maps each level id to the pack containing it; a level listed in two packs maps to the pack
     * added last.
     */
    private ArrayMap<String, LevelData.Pack> packContents;

    LevelData.Progress progress;

    private String currentId;
    private Scenario current;

    private TitleInput titleInput;
    private LevelMenuInput levelInput;
    private GameInput input;
    private CompletionInput completionInput;
    private AboutInput aboutInput;
    private ExtraInput extraInput;

    private TitleMenu title;
    private LevelMenu selection;
    private CompletionScreen completion;
    private AboutScreen about;
    private ExtraScreen extra;

    private HashMap<String, Integer> iconIds, nameIds;
    private HashMap<LevelData.Pack, ChordGenerator> chords;

    private TrailerTitle trailerTitle;
    private TrailerLevel trailerLevel;

    /**
     * Starts true so the first visit to the selection screen resets it; completeLevel can set it
     * and toSelection clears it.
     */
    private boolean changed = true;

    public LevelSequence(LevelData.Progress prog, LevelData.Sequence seq,
                         LevelData.Pack[] pac, LevelData.World[] worlds,
                         Renderer render) {
        progress = prog;
        stages = new ArrayList<>();
        data = new ArrayList<>();
        packs = new ArrayList<>();
        ids = new ArrayList<>();
        packContents = new ArrayMap<>();
        input = new GameInput();

        iconIds = new HashMap<>();
        nameIds = new HashMap<>();

        for (LevelData.World w : worlds) {
            addLevel(w);
        }

        // Packs are placed at the position of their name in seq.packs; names absent from seq are
        // dropped and unfilled slots stay null. The loop stops at the smaller count, so with 2
        // sequence names and 3 packs, pac[2] is never examined.
        int length = seq.packs.size();
        LevelData.Pack[] ordered = new LevelData.Pack[length];

        for (int i = 0; i < length && i < pac.length; i++) {
            int index = seq.packs.indexOf(pac[i].name);
            if (index != -1)
                ordered[index] = pac[i];
        }

        chords = new HashMap<>();
        // Only placed packs get renderer entries and a chord generator, and they are added in
        // sequence order.
        for (LevelData.Pack p : ordered) {
            if (p != null) {
                addPack(p, render);
                chords.put(p, new ChordGenerator(p, this));
            }
        }
    }

    /**
     * Must be called before toLevel or the to... methods, which dereference these screens; it
     * selects the title screen without calling beginLevel.
     */
    public void generateMenus() {
        title = new TitleMenu();
        selection = new LevelMenu();
        titleInput = new TitleInput(title);
        levelInput = new LevelMenuInput(selection);
        completion = new CompletionScreen();
        completionInput = new CompletionInput(completion);
        about = new AboutScreen();
        aboutInput = new AboutInput(about);
        extra = new ExtraScreen();
        extraInput = new ExtraInput(extra);

        currentId = title_id;
        current = title;
    }

    /**
     * Each level gets its own Scenario up front, filled later by reloadLevel; with duplicate ids,
     * lookups by indexOf reach only the first entry.
     */
    public void addLevel(LevelData.World source) {
        Scenario world = new Scenario();
        stages.add(world);
        data.add(source);

        ids.add(source.id);
    }

    public void addPack(LevelData.Pack pack, Renderer render) {
        packs.add(pack);
        // The renderer returns an int handle for each texture and string; later lookups go through
        // these maps by icon path or name.
        iconIds.put(pack.icon, render.addNewTexture(pack.icon));
        nameIds.put(pack.name, render.addNewString(pack.name));

        int n = 0;
        for (String s : pack.levels) {
            packContents.put(s, pack);
            // Level labels are keyed by pack name and position, e.g. the third level of pack "A"
            // uses key "A_2"; getLevelName rebuilds the same key.
            String k = pack.name + "_" + n;
            nameIds.put(k, render.addNewString(k));
            n++;
        }
    }

    public int getPackName(LevelData.Pack pack) {
        return nameIds.get(pack.name);
    }

    /**
     * The position comes from pack.levels.indexOf(level.id), so it matches the numbering used in
     * addPack.
     */
    public int getLevelName(String id) {
        LevelData.Pack pack = this.packContents.get(id);
        LevelData.World level = getData(id);
        int i = pack.levels.indexOf(level.id);
        return nameIds.get(pack.name + "_" + i);
    }

    public int getPackIcon(LevelData.Pack pack) {
        return iconIds.get(pack.icon);
    }

    /**
     * Ads show only on the title screen and are hidden elsewhere; nothing happens when no ad
     * callback is set.
     */
    private void toggleAds() {
        if (Glass.game.ads != null) {
            if (currentId == title_id)
                Glass.game.ads.showAds();
            else
                Glass.game.ads.hideAds();
        }
    }

    /**
     * currentId is updated before dispatch so toggleAds sees the destination, and the previous id
     * is passed on so each screen can choose between a plain start and a full fade.
     */
    public Scenario toLevel(String id) {
        String original = currentId;
        currentId = id;
        toggleAds();
        if (currentId == title_id)
            return toTitle(original);
        else if (currentId == selection_id)
            return toSelection(original);
        else if (currentId == about_id)
            return toAbout(original);
        else if (currentId == extra_id)
            return toExtra(original);
        else if (currentId == trailer_title_id) {
            current = trailerTitle;
            current.beginLevel();
            input.set(current);
            Gdx.input.setInputProcessor(input);
            return current;
        }
        // Music is stopped only on the way to completion or a gameplay level; the menu and
        // trailer-title routes returned above.
        Glass.game.getAudio().stop(Glass.game.getAudio().music());
        if (currentId == completion_id)
            return toCompletion(original);
        // The level is rebuilt from its data on every entry, then its receivers go to the pack's
        // chord generator, indexed by the level's position in the pack.
        current = reloadLevel(id);
        current.setTitle(getLevelName(id));
        current.beginLevel();
        LevelData.Pack currentPack = this.packContents.get(currentId);
        ChordGenerator chord = chords.get(currentPack);
        int idx = currentPack.levels.indexOf(currentId);
        chord.registerReceivers(idx, current);
        input.set(current);
        Gdx.input.setInputProcessor(input);
        return current;
    }

    public void completeLevel() {
        // Records whether saving changed progress so the selection screen is refreshed; a save
        // that changes nothing keeps an earlier change pending.
        changed |= Glass.game.save(currentId, current);
    }

    /**
     * Menu screens map to themselves and completion leads to selection. Within a pack the next id
     * is the following entry, or completion after the last: in a three-level pack, index 2 gives 2
     * + 1 < 3 false, so completion_id.
     */
    public String nextLevel() {
        int size;
        String s;
        if (currentId == title_id || currentId == selection_id ||
                currentId == about_id || currentId == extra_id) {
            s = currentId;
        }
        else if (currentId == completion_id) {
            s = selection_id;
        }
        else {
            LevelData.Pack currentPack = this.packContents.get(currentId);
            size = currentPack.levels.size();
            int index = currentPack.levels.indexOf(currentId);
            if (index + 1 < size)
                s = currentPack.levels.get(index + 1);
            else
                s = completion_id;
        }
        return s;
    }

    public String currentLevel() {
        return currentId;
    }

    /**
     * An id not in ids gives index -1 and data.get throws IndexOutOfBoundsException; a null World
     * leaves the scenario as it was.
     */
    public Scenario reloadLevel(String id) {
        int index = ids.indexOf(id);
        LevelData.World source = data.get(index);
        Scenario world = stages.get(index);
        if (source != null)
            source.generate(world);
        return world;
    }

    public Scenario current() {
        return current;
    }

    public Scenario toTitle() { return toTitle(null); }

    /**
     * Arriving from a gameplay level, completion or null (which toTitle() passes), the title fades
     * everything in; arriving from another menu it uses a plain begin.
     */
    public Scenario toTitle(String originalId) {
        Glass.game.getAudio().play(Glass.game.getAudio().music());
        currentId = title_id;
        current = title;
        if (originalId != selection_id && originalId != title_id &&
                originalId != about_id && originalId != extra_id)
            title.beginLevelFadeAll();
        else
            title.beginLevel();
        Gdx.input.setInputProcessor(titleInput);
        return title;
    }

    public Scenario toSelection(String originalId) {
        Glass.game.getAudio().play(Glass.game.getAudio().music());
        currentId = selection_id;
        current = selection;
        // The selection screen is reset only when progress changed since the last visit, and the
        // flag is cleared first.
        if (changed) {
            changed = false;
            selection.reset();
        }
        if (originalId != title_id && originalId != selection_id && originalId != about_id)
            selection.beginLevelFadeAll();
        else
            selection.beginLevel();
        Gdx.input.setInputProcessor(levelInput);
        return selection;
    }

    public Scenario toAbout(String originalId) {
        Glass.game.getAudio().play(Glass.game.getAudio().music());
        currentId = about_id;
        current = about;
        if (originalId != title_id && originalId != selection_id && originalId != about_id)
            about.beginLevelFadeAll();
        else
            about.beginLevel();
        Gdx.input.setInputProcessor(aboutInput);
        return about;
    }

    public Scenario toExtra(String originalId) {
        Glass.game.getAudio().play(Glass.game.getAudio().music());
        currentId = extra_id;
        current = extra;
        if (originalId != title_id && originalId != selection_id && originalId != extra_id)
            extra.beginLevelFadeAll();
        else
            extra.beginLevel();
        Gdx.input.setInputProcessor(extraInput);
        return extra;
    }

    /**
     * originalId is the level just finished, so the screen loads that level's pack and data along
     * with the saved progress; toLevel already stopped the music.
     */
    public Scenario toCompletion(String originalId) {
        currentId = completion_id;
        completion.reset();
        completion.load(progress, packContents.get(originalId), getData(originalId));
        currentId = completion_id;
        current = completion;
        completion.beginLevel();
        Gdx.input.setInputProcessor(completionInput);
        return completion;
    }

    public LevelData.World getData(String id) {
        int index = ids.indexOf(id);
        return data.get(index);
    }

    public boolean completed(String s) {
        return progress.completed.contains(s);
    }

    /**
     * True only when every level of the pack is in progress.completed; an empty pack counts as
     * completed.
     */
    public boolean completed(LevelData.Pack pack) {
        for (String id : pack.levels) {
            if (!completed(id))
                return false;
        }
        return true;
    }

    /**
     * A pack's first level is open when the pack is; any later level opens once the level before
     * it is completed.
     */
    public boolean unlocked(String s) {
        LevelData.Pack pack = this.packContents.get(s);
        int index = pack.levels.indexOf(s);
        if (index > 0) {
            return completed(pack.levels.get(index - 1));
        }
        else if (index == 0)
            return unlocked(pack);
        else return false;
    }

    /**
     * A null key opens the pack; otherwise checkKeys requires each listed id to be completed, so
     * an empty list also opens it.
     */
    public boolean unlocked(LevelData.Pack pack) {
        if (pack.key == null || pack.key.equals(""))
            return true;
        else
            return checkKeys(pack);
    }

    /**
     * True for a pack that is not fully completed and whose keys are null or all completed.
     */
    public boolean firstUnlocked(LevelData.Pack pack) {
        return !completed(pack) && (pack.key == null || checkKeys(pack));
    }

    private boolean checkKeys(LevelData.Pack pack) {
        for (String s : pack.key) {
            if (!completed(s))
                return false;
        }
        return true;
    }

    /**
     * Checks only the position within the pack and the previous level, not whether the pack itself
     * is unlocked.
     */
    public boolean firstUnlocked(String id) {
        LevelData.Pack pack = this.packContents.get(id);
        int index = pack.levels.indexOf(id);
        return !completed(id) && (index == 0 ||
                completed(pack.levels.get(index - 1)));
    }

    /**
     * Uses the chord generator of the pack holding the current level; when no chord is registered
     * for that pack, nothing plays.
     */
    public void playNote(StandardReceiver rec) {
        LevelData.Pack currentPack = this.packContents.get(currentId);
        ChordGenerator chord = chords.get(currentPack);
        if (chord != null)
            chord.playNote(rec);
    }

    /**
     * Plays the numbered chord of the given pack, or nothing if the pack has no chord generator.
     */
    public void playChord(LevelData.Pack pack, int number) {
        ChordGenerator chord = chords.get(pack);
        if (chord != null)
            chord.playChord(number);
    }
}
