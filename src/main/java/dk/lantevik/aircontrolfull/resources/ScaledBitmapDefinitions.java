/*
 * Catalogues every bitmap the game draws as an enum constant holding a ResDef. Each ResDef carries
 * a library type, a render type, a tile type and one or more size-tagged raw resources. Callers
 * ask getTexture for a drawable. It picks a TextureLibrary from the library type (SHORT to
 * gameTextures, LONG to uiTextures, GUI to fontTextures) and passes the request to
 * allocateTexture. allocateTexture returns the library's cached ScaledBitmap, or builds a tiled or
 * untiled source and loads it. preloadTextures sets up the GLRegistry text and vertex caches,
 * loads a fixed set of raw textures, then allocates every LONG drawable ahead of use.
 * getBorderInsets supplies UV insets for two GUI drawables and null for all others.
 */
package dk.lantevik.aircontrolfull.resources;

import d.AppContextHolder;
import d.RawResources;
import d.ResDef;
import d.ScaledBitmap;
import d.SizedRes;
import d.TextureUtil;
import d.TiledSource;
import d.TextureSource;
import d.UntiledSource;
import d.UvRect;
import d.VertexCache;

import dk.lantevik.aircontrolfull.R;
import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.opengl.GLRegistry.TextSize;
import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.opengl.TextureLibrary.RenderType;
import dk.lantevik.opengl.TextureLibrary.TileType;
import dk.lantevik.resources.ScaledBitmapFactory.LibraryType;

public final class ScaledBitmapDefinitions
{
    /**
     * Public render type for callers; none of the Drawable constructors below read it, since they
     * pass DEFAULT_NICE or an explicit render type.
     */
    public static final RenderType defaultRenderType = RenderType.MIPMAP_FAST;

    /**
     * Loads the fixed in-game button and effect textures and every drawable
     * of the LONG library type.
     */
    public static void preloadTextures()
    {
        // Initialises the text cache, then replaces the static GLRegistry.vertexCache with one
        // built over uiTextures at TextSize.Small. These are static fields, so a second call swaps
        // in a fresh vertex cache.
        GLRegistry.initTextCache();
        GLRegistry.vertexCache = new VertexCache(GLRegistry.uiTextures, TextSize.Small);

        // These nine raw resources go straight into the UI library by id, with no ResDef, so no
        // size variant, tile type or render type is chosen for them here.
        TextureLibrary k = GLRegistry.uiTextures;
        k.loadTexture(R.raw.igbtn_fastforward);
        k.loadTexture(R.raw.igbtn_pause);
        k.loadTexture(R.raw.igbtn_play);
        k.loadTexture(R.raw.arrow);
        k.loadTexture(R.raw.effect_fg_runwayhighlight_320);
        k.loadTexture(R.raw.effect_fg_helipadhighlight_320);
         k.loadTexture(R.raw.effect_fg_planehighlight_320);
        k.loadTexture(R.raw.effect_bg_cloud1_480);
        k.loadTexture(R.raw.effect_bg_cloud2_480);

        // Only LONG drawables are preloaded; SHORT and GUI entries are loaded lazily on their
        // first getTexture call. With the constants below, six entries qualify: PLANE_WARNING, the
        // three ARRIVAL_WARNING variants with four sizes each, LINE_DASHED_5_10 and LINE_WHITE.
        Drawable[] d = Drawable.values();
        for (int i = 0; i < Drawable.values().length; i ++)
        {
            if (d[i].resDef.libraryType == LibraryType.LONG)
            {
                // The returned bitmap is discarded. The call is made for its side effect:
                // allocateTexture loads the texture into uiTextures, and later requests find it
                // through that library's getCached lookup.
                getTexture(d[i]);
            }
        }
        // Runs after the Drawable loop, so the LONG drawables are already in uiTextures when this
        // preloading starts.
        TextureUtil.preloadTextures();
    }


    /**
     * Maps the drawable's library type to one of three static GLRegistry libraries. If no case
     * matches, library stays null, and allocateTexture fails on its first call to it. The same
     * drawable always resolves to the same library, so its cache entry is found again on later
     * calls.
     */
    public static ScaledBitmap getTexture(Drawable drawable)
    {
        TextureLibrary library = null;
        switch (drawable.resDef.libraryType)
        {
            case SHORT:
                library = GLRegistry.gameTextures;
                break;
            case LONG:
                library = GLRegistry.uiTextures;
                break;
            case GUI:
                library = GLRegistry.fontTextures;
                break;
        }
        
        return allocateTexture(library, drawable);
    }

    /**
     * Each constant pairs a library type with SizedRes entries, each entry a size and a raw
     * resource id. Most aircraft list four variants tagged 240, 320, 480 and 752. The HD constants
     * and the GUI entries give a single size, which ResDef chooses between. Enum arguments are
     * evaluated once, when Drawable is first initialised. Any value read during that
     * initialisation is therefore fixed for the life of the class.
     */
    public enum Drawable
    {
        uiButtonOutline(LibraryType.GUI, new SizedRes(320, R.raw.ui_button_outline)),

        helpSlide1(LibraryType.GUI, new SizedRes(240, R.raw.slide_1_drag_aircraft)),
        helpSlide2(LibraryType.GUI, new SizedRes(240, R.raw.slide_2_white_landingpath)),
        helpSlide3(LibraryType.GUI, new SizedRes(240, R.raw.slide_3_landing_zones)),
        helpSlide4(LibraryType.GUI, new SizedRes(240, R.raw.slide_4_crash)),
        helpSlide5(LibraryType.GUI, new SizedRes(240, R.raw.slide_5_entering)),

        soundIsOn(LibraryType.GUI, new SizedRes(480, R.raw.button_sound_is_on)),
        soundIsOff(LibraryType.GUI, new SizedRes(480, R.raw.button_sound_is_off)),
        checkBoxChecked(LibraryType.GUI, new SizedRes(480, R.raw.checkbox_checked)),
        checkBoxUnChecked(LibraryType.GUI, new SizedRes(480, R.raw.checkbox_unchecked)),
        dialogBackground(LibraryType.GUI, new SizedRes(480, R.raw.dialog_background)),

        /**
         * AppContextHolder.getScreenSize() is read during enum initialisation, so the screen size
         * must be available before Drawable is first touched. A later change in screen size does
         * not affect these map entries. mapZeppelin, by contrast, is pinned to 480.
         */
        mapGreenFields(LibraryType.SHORT, new SizedRes(AppContextHolder.getScreenSize(), R.raw.map_greenfields)),
        mapDesert(LibraryType.SHORT, new SizedRes(AppContextHolder.getScreenSize(), R.raw.map_desert)),
        mapHdDesertCarrier(LibraryType.SHORT, new SizedRes(AppContextHolder.getScreenSize(), R.raw.map_desert_carrier_hd)),
        mapCarrier(LibraryType.SHORT, new SizedRes(AppContextHolder.getScreenSize(), R.raw.map_carrier)),
        mapZeppelin(LibraryType.SHORT, new SizedRes(480, R.raw.map_zeppelin)),
        mapDesertBank(LibraryType.SHORT, new SizedRes(AppContextHolder.getScreenSize(), R.raw.map_desert_bank)),

        /**
         * HD variants carry only a 752 entry, so whatever size ResDef is asked for, this is the
         * only resource it can offer.
         */
        FLY_GREEN_MEDIUM_PLANE_HD(LibraryType.SHORT, new SizedRes(752, R.raw.fly_stort_propelfly_hd)),
        FLY_GREEN_FAST_PLANE_HD(LibraryType.SHORT, new SizedRes(752, R.raw.fly_jumbo_hd)),
        FLY_GREEN_SMALL_PLANE_HD(LibraryType.SHORT, new SizedRes(752, R.raw.fly_propelfly2_hd)),
        FLY_GREEN_HELI1_HD(LibraryType.SHORT, new SizedRes(752, R.raw.helikopter1_hd)),
        FLY_GREEN_HELI2_HD(LibraryType.SHORT, new SizedRes(752, R.raw.helikopter2_hd)),
        FLY_GREEN_HELI3_HD(LibraryType.SHORT, new SizedRes(752, R.raw.helikopter3_hd)),
        FLY_GREEN_CARGO_JET_HD(LibraryType.SHORT, new SizedRes(752, R.raw.fly_jet_hd)),
        FLY_GREEN_CARGO_SUPERJET_HD(LibraryType.SHORT, new SizedRes(752, R.raw.fly_superjet_hd)),
        FLY_CARRIER_B2_W_HD(LibraryType.SHORT, new SizedRes(752, R.raw.fly_carrier_b2_w_hd)),
        FLY_CARRIER_SPECIAL_C_HD(LibraryType.SHORT, new SizedRes(752, R.raw.fly_carrier_special_c_hd)),
        FLY_CARRIER_SPECIAL_W_HD(LibraryType.SHORT, new SizedRes(752, R.raw.fly_carrier_special_w_hd)),
        FLY_MILITARY_HELI1_HD(LibraryType.SHORT, new SizedRes(752, R.raw.heli_millitary_1_hd)),
        FLY_MILITARY_HELI2_HD(LibraryType.SHORT, new SizedRes(752, R.raw.heli_millitary_2_hd)),
        FLY_MILITARY_HELI3_HD(LibraryType.SHORT, new SizedRes(752, R.raw.heli_millitary_3_hd)),

        FLY_GREEN_MEDIUM_PLANE(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_stort_propelfly_240),
                new SizedRes(320, R.raw.fly_stort_propelfly_320),
                new SizedRes(480, R.raw.fly_stort_propelfly_480),
                new SizedRes(752, R.raw.fly_stort_propelfly_752)),
        FLY_GREEN_FAST_PLANE(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_jumbo_240),
                new SizedRes(320, R.raw.fly_jumbo_320),
                new SizedRes(480, R.raw.fly_jumbo_480),
                new SizedRes(752, R.raw.fly_jumbo_752)),
        FLY_GREEN_SMALL_PLANE(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_propelfly2_240),
                new SizedRes(320, R.raw.fly_propelfly2_320),
                new SizedRes(480, R.raw.fly_propelfly2_480),
                new SizedRes(752, R.raw.fly_propelfly2_752)),
        FLY_GREEN_HELI1(LibraryType.SHORT,
                new SizedRes(240, R.raw.helikopter1_240),
                new SizedRes(320, R.raw.helikopter1_320),
                new SizedRes(480, R.raw.helikopter1_480),
                new SizedRes(752, R.raw.helikopter1_752)),
        FLY_GREEN_HELI2(LibraryType.SHORT,
                new SizedRes(240, R.raw.helikopter2_240),
                new SizedRes(320, R.raw.helikopter2_320),
                new SizedRes(480, R.raw.helikopter2_480),
                new SizedRes(752, R.raw.helikopter2_752)),
        FLY_GREEN_HELI3(LibraryType.SHORT,
                new SizedRes(240, R.raw.helikopter3_240),
                new SizedRes(320, R.raw.helikopter3_320),
                new SizedRes(480, R.raw.helikopter3_480),
                new SizedRes(752, R.raw.helikopter3_752)),
        FLY_GREEN_CARGO_JET(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_jet_240),
                new SizedRes(320, R.raw.fly_jet_320),
                new SizedRes(480, R.raw.fly_jet_480),
                new SizedRes(752, R.raw.fly_jet_752)),
        FLY_GREEN_CARGO_SUPERJET(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_superjet_240),
                new SizedRes(320, R.raw.fly_superjet_320),
                new SizedRes(480, R.raw.fly_superjet_480),
                new SizedRes(752, R.raw.fly_superjet_752)),
        FLY_CARRIER_B2_C(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_carrier_b2_c_240),
                new SizedRes(320, R.raw.fly_carrier_b2_c_320),
                new SizedRes(480, R.raw.fly_carrier_b2_c_480),
                new SizedRes(752, R.raw.fly_carrier_b2_c_752)),
        FLY_CARRIER_B2_W(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_carrier_b2_w_240),
                new SizedRes(320, R.raw.fly_carrier_b2_w_320),
                new SizedRes(480, R.raw.fly_carrier_b2_w_480),
                new SizedRes(752, R.raw.fly_carrier_b2_w_752)),
        FLY_CARRIER_SPECIAL_C(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_carrier_special_c_240),
                new SizedRes(320, R.raw.fly_carrier_special_c_320),
                new SizedRes(480, R.raw.fly_carrier_special_c_480),
                new SizedRes(752, R.raw.fly_carrier_special_c_752)),
        FLY_CARRIER_SPECIAL_W(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_carrier_special_w_240),
                new SizedRes(320, R.raw.fly_carrier_special_w_320),
                new SizedRes(480, R.raw.fly_carrier_special_w_480),
                new SizedRes(752, R.raw.fly_carrier_special_w_752)),
        FLY_CARRIER_JET_C(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_carrier_jet_c_240),
                new SizedRes(320, R.raw.fly_carrier_jet_c_320),
                new SizedRes(480, R.raw.fly_carrier_jet_c_480),
                new SizedRes(752, R.raw.fly_carrier_jet_c_752)),
        FLY_CARRIER_JET_W(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_carrier_jet_w_240),
                new SizedRes(320, R.raw.fly_carrier_jet_w_320),
                new SizedRes(480, R.raw.fly_carrier_jet_w_480),
                new SizedRes(752, R.raw.fly_carrier_jet_w_752)),
        FLY_CARRIER_SUPERJET_C(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_carrier_superjet_c_240),
                new SizedRes(320, R.raw.fly_carrier_superjet_c_320),
                new SizedRes(480, R.raw.fly_carrier_superjet_c_480),
                new SizedRes(752, R.raw.fly_carrier_superjet_c_752)),
        FLY_CARRIER_SUPERJET_W(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_carrier_superjet_w_240),
                new SizedRes(320, R.raw.fly_carrier_superjet_w_320),
                new SizedRes(480, R.raw.fly_carrier_superjet_w_480),
                new SizedRes(752, R.raw.fly_carrier_superjet_w_752)),
        FLY_CARRIER_HELI1_C(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_carrier_helicopter1_c_240),
                new SizedRes(320, R.raw.fly_carrier_helicopter1_c_320),
                new SizedRes(480, R.raw.fly_carrier_helicopter1_c_480),
                new SizedRes(752, R.raw.fly_carrier_helicopter1_c_752)),
        FLY_CARRIER_HELI2_C(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_carrier_helicopter2_c_240),
                new SizedRes(320, R.raw.fly_carrier_helicopter2_c_320),
                new SizedRes(480, R.raw.fly_carrier_helicopter2_c_480),
                new SizedRes(752, R.raw.fly_carrier_helicopter2_c_752)),
        FLY_CARRIER_HELI3_C(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_carrier_helicopter3_c_240),
                new SizedRes(320, R.raw.fly_carrier_helicopter3_c_320),
                new SizedRes(480, R.raw.fly_carrier_helicopter3_c_480),
                new SizedRes(752, R.raw.fly_carrier_helicopter3_c_752)),
        FLY_CARRIER_HELI1_W(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_carrier_helicopter1_w_240),
                new SizedRes(320, R.raw.fly_carrier_helicopter1_w_320),
                new SizedRes(480, R.raw.fly_carrier_helicopter1_w_480),
                new SizedRes(752, R.raw.fly_carrier_helicopter1_w_752)),
        FLY_CARRIER_HELI2_W(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_carrier_helicopter2_w_240),
                new SizedRes(320, R.raw.fly_carrier_helicopter2_w_320),
                new SizedRes(480, R.raw.fly_carrier_helicopter2_w_480),
                new SizedRes(752, R.raw.fly_carrier_helicopter2_w_752)),
        FLY_CARRIER_HELI3_W(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_carrier_helicopter3_w_240),
                new SizedRes(320, R.raw.fly_carrier_helicopter3_w_320),
                new SizedRes(480, R.raw.fly_carrier_helicopter3_w_480),
                new SizedRes(752, R.raw.fly_carrier_helicopter3_w_752)),
        FLY_ZEPMAP_ZEPPELIN_C(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_zeppelin_zeppelin_c_240),
                new SizedRes(320, R.raw.fly_zeppelin_zeppelin_c_320),
                new SizedRes(480, R.raw.fly_zeppelin_zeppelin_c_480),
                new SizedRes(752, R.raw.fly_zeppelin_zeppelin_c_752)),
        FLY_ZEPMAP_ZEPPELIN_W(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_zeppelin_zeppelin_w_240),
                new SizedRes(320, R.raw.fly_zeppelin_zeppelin_w_320),
                new SizedRes(480, R.raw.fly_zeppelin_zeppelin_w_480),
                new SizedRes(752, R.raw.fly_zeppelin_zeppelin_w_752)),
        FLY_ZEPMAP_SMALL_C(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_zeppelin_small_plane_c_240),
                new SizedRes(320, R.raw.fly_zeppelin_small_plane_c_320),
                new SizedRes(480, R.raw.fly_zeppelin_small_plane_c_480),
                new SizedRes(752, R.raw.fly_zeppelin_small_plane_c_752)),
        FLY_ZEPMAP_SMALL_W(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_zeppelin_small_plane_w_240),
                new SizedRes(320, R.raw.fly_zeppelin_small_plane_w_320),
                new SizedRes(480, R.raw.fly_zeppelin_small_plane_w_480),
                new SizedRes(752, R.raw.fly_zeppelin_small_plane_w_752)),
        FLY_ZEPMAP_MEDIUM_C(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_zeppelin_medium_plane_c_240),
                new SizedRes(320, R.raw.fly_zeppelin_medium_plane_c_320),
                new SizedRes(480, R.raw.fly_zeppelin_medium_plane_c_480),
                new SizedRes(752, R.raw.fly_zeppelin_medium_plane_c_752)),
        FLY_ZEPMAP_MEDIUM_W(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_zeppelin_medium_plane_w_240),
                new SizedRes(320, R.raw.fly_zeppelin_medium_plane_w_320),
                new SizedRes(480, R.raw.fly_zeppelin_medium_plane_w_480),
                new SizedRes(752, R.raw.fly_zeppelin_medium_plane_w_752)),
        FLY_ZEPMAP_BIG_DOUBLE_C(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_zeppelin_big_double_c_240),
                new SizedRes(320, R.raw.fly_zeppelin_big_double_c_320),
                new SizedRes(480, R.raw.fly_zeppelin_big_double_c_480),
                new SizedRes(752, R.raw.fly_zeppelin_big_double_c_752)),
        FLY_ZEPMAP_BIG_DOUBLE_W(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_zeppelin_big_double_w_240),
                new SizedRes(320, R.raw.fly_zeppelin_big_double_w_320),
                new SizedRes(480, R.raw.fly_zeppelin_big_double_w_480),
                new SizedRes(752, R.raw.fly_zeppelin_big_double_w_752)),
        FLY_ZEPMAP_BIG_C(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_zeppelin_big_plane_c_240),
                new SizedRes(320, R.raw.fly_zeppelin_big_plane_c_320),
                new SizedRes(480, R.raw.fly_zeppelin_big_plane_c_480),
                new SizedRes(752, R.raw.fly_zeppelin_big_plane_c_752)),
        FLY_ZEPMAP_BIG_W(LibraryType.SHORT,
                new SizedRes(240, R.raw.fly_zeppelin_big_plane_w_240),
                new SizedRes(320, R.raw.fly_zeppelin_big_plane_w_320),
                new SizedRes(480, R.raw.fly_zeppelin_big_plane_w_480),
                new SizedRes(752, R.raw.fly_zeppelin_big_plane_w_752)),

        /**
         * PLANE_WARNING is LONG and is loaded by preloadTextures into uiTextures. ZEPPELIN_WARNING
         * below is SHORT, so it loads on demand into gameTextures.
         */
        PLANE_WARNING(LibraryType.LONG,
                new SizedRes(240, R.raw.effect_fg_planewarning_240),
                new SizedRes(320, R.raw.effect_fg_planewarning_320),
                new SizedRes(480, R.raw.effect_fg_planewarning_480),
                new SizedRes(752, R.raw.effect_fg_planewarning_752)),

        ZEPPELIN_WARNING(LibraryType.SHORT,
                new SizedRes(240, R.raw.effect_fg_planewarning_zeppelin_240),
                new SizedRes(320, R.raw.effect_fg_planewarning_zeppelin_320),
                new SizedRes(480, R.raw.effect_fg_planewarning_zeppelin_480),
                new SizedRes(752, R.raw.effect_fg_planewarning_zeppelin_752)),

        ARRIVAL_WARNING_ZEPPELIN(LibraryType.LONG,
                new SizedRes(240, R.raw.effect_fg_special_arrival_warning_zeppelin_240),
                new SizedRes(320, R.raw.effect_fg_special_arrival_warning_zeppelin_320),
                new SizedRes(480, R.raw.effect_fg_special_arrival_warning_zeppelin_480),
                new SizedRes(752, R.raw.effect_fg_special_arrival_warning_zeppelin_752)),
        ARRIVAL_WARNING_SPECIAL(LibraryType.LONG,
                new SizedRes(240, R.raw.effect_fg_special_arrival_warning_240),
                new SizedRes(320, R.raw.effect_fg_special_arrival_warning_320),
                new SizedRes(480, R.raw.effect_fg_special_arrival_warning_480),
                new SizedRes(752, R.raw.effect_fg_special_arrival_warning_752)),
        ARRIVAL_WARNING_NORMAL(LibraryType.LONG,
                new SizedRes(240, R.raw.effect_fg_arrival_warning_240),
                new SizedRes(320, R.raw.effect_fg_arrival_warning_320),
                new SizedRes(480, R.raw.effect_fg_arrival_warning_480),
                new SizedRes(752, R.raw.effect_fg_arrival_warning_752)),

        /**
         * These two constants are SHORT, unlike the LONG arrival warnings above. preloadTextures
         * skips them, and they load into gameTextures the first time they are requested.
         */
        ARRIVAL_WARNING_NORMALHD(LibraryType.SHORT,
                new SizedRes(752, R.raw.effect_fg_arrival_warning_480)),
        ARRIVAL_WARNING_SPECIALHD(LibraryType.SHORT,
                new SizedRes(752, R.raw.effect_fg_special_arrival_warning_480)),

        /**
         * The only constants using the four-argument constructor. Because they are TILED,
         * allocateTexture builds a TiledSource from resId and tileSize alone, ignoring tileCount.
         */
        LINE_DASHED_5_10(LibraryType.LONG, RenderType.DEFAULT_NICE, TileType.TILED, new SizedRes(480, R.raw.dashedline5_10)),
        LINE_WHITE(LibraryType.LONG, RenderType.DEFAULT_NICE, TileType.TILED, new SizedRes(480, R.raw.linewhite));


        /**
         * Read by getTexture for library selection, by preloadTextures for filtering, and by
         * allocateTexture for the cache id, resource, tiling and render settings.
         */
        final ResDef resDef;

        /**
         * Defaults every constant built this way to DEFAULT_NICE and UNTILED, which sends
         * allocateTexture down the UntiledSource path with a non-null render type.
         */
        Drawable(LibraryType libraryType, SizedRes... resourceIdSizes)
        {
            this.resDef = new ResDef(libraryType, RenderType.DEFAULT_NICE, TileType.UNTILED, resourceIdSizes);
        }

        Drawable(LibraryType libraryType, RenderType renderType, TileType tileType, SizedRes... resourceIdSizes)
        {
            this.resDef = new ResDef(libraryType, renderType, tileType, resourceIdSizes);
        }

        /**
         * Passes scaleCount in place of render and tile types, leaving those to this ResDef
         * constructor. allocateTexture's null renderType check uses maxLevel on the branch where
         * ResDef leaves the render type null.
         */
        Drawable(LibraryType libraryType, int scaleCount, SizedRes... resourceIdSizes)
        {
            this.resDef = new ResDef(libraryType, scaleCount, resourceIdSizes);
        }
    }


    /**
     * Returns a loaded ScaledBitmap for the drawable, or throws IllegalStateException; it never
     * returns null. On a cache miss it builds a source, loads it, and fails with a descriptive
     * message if loading yields null. The drawable field is then stamped on every call, hits
     * included. Finally the bitmap's isLoaded state is checked.
     */
    public static ScaledBitmap allocateTexture(TextureLibrary library, Drawable drawable)
    {
        ResDef r = drawable.resDef;
        // Lookup uses the ResDef id, not the enum constant. A hit skips source construction and
        // loading entirely, so tile and render settings apply only on the first load into this
        // library.
        ScaledBitmap texture = library.getCached(r.id);
        if (texture == null)
        {
            TextureSource textureSource;
            // An untiled source receives both tileSize and tileCount. A tiled source receives only
            // tileSize, so a tile count in a TILED ResDef has no effect here.
            if (r.tileType == TileType.UNTILED)
            {
                textureSource = new UntiledSource(r.resId, r.tileSize, r.tileCount);
            }
            else
            {
                textureSource = new TiledSource(r.resId, r.tileSize);
            }

            // A non-null render type selects the loadTexture overload taking it. Otherwise the
            // overload taking r.maxLevel is used, so a ResDef with a null render type must supply
            // a meaningful maxLevel.
            if (r.renderType != null)
            {
                texture = library.loadTexture(r.id, textureSource,
                            r.tileType, r.renderType);
            }
            else
            {
                texture = library.loadTexture(r.id, textureSource,
                            r.tileType, r.maxLevel);
            }
            // The message resolves resId to its resource name through RawResources to help locate
            // the entry; it reports both that name and the library id.
            if (texture == null) throw new IllegalStateException("Texture should not be null after attempted allocation. " +
                "Texture was: " + "libraryId=" + r.id + ", resource=" + AppContextHolder.getResourceName(r.resId, RawResources.class, true) +
                " (look in R-file for resource - probably just do clean+recompile to solve problem)");
        }
        // Assigned on cache hits too, so a shared cached bitmap records whichever drawable
        // requested it most recently.
        texture.drawable = drawable;

        // Also covers a cached bitmap that exists but reports it is not loaded. The caller then
        // gets an exception instead of an unusable texture.
        if (texture == null || !texture.isLoaded())
        {
            throw new IllegalStateException("Unable to create texture for drawable: " + drawable);
        }

        return texture;
    }




    /**
     * Returns insets only for uiButtonOutline and dialogBackground, each with the same 0.49/0.51
     * values. Every other drawable yields null, so callers must treat null as having no insets.
     * dialogBackground is the last case, so its missing break changes nothing.
     */
    public static UvRect getBorderInsets(Drawable drawable)
    {
        UvRect border = null;
        switch(drawable)
        {
        case uiButtonOutline:
            // A new UvRect is created on each call, so callers each receive their own instance
            // rather than a shared one.
            border = new UvRect(0.49f, 0.49f, 0.51f, 0.51f);
            break;
        case dialogBackground:
            border = new UvRect(0.49f, 0.49f, 0.51f, 0.51f);
        }
        return border;
    }



}
