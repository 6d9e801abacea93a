/*
 * Holds app-wide settings as public static fields read by other classes: ad identifiers, two
 * market links, a font path, folder paths on external storage, and drawable resource ID tables for
 * necklaces, goggles, hair bands, crowns, rings and hair styles with their thumbnails. There are
 * no methods, so there is no call order; other code reads or indexes the fields directly. Only the
 * three ADMOB fields are final, so every other field, including every array, can be reassigned or
 * altered at run time. The folder fields are only strings; nothing here creates the directories.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautylib;

import android.os.Environment;

import com.pritatix.beauty.selfie.camera.makeup.R;

import java.io.File;

/**
 * Shared constants and drawable tables. Every field is static and is set when the class first
 * loads, so the storage paths are resolved once at that point. Each item table pairs by index with
 * a thumbnail table of the same length. Besides the pairs noted below, rings pairs with earThumb
 * (16 entries) and hairStyle with hairThumb (15).
 */
public class AppUtils {


    // all ad id here

    public static String URL;

    /**
     * These three are compile-time constants, so Java copies their values into the classes that
     * use them when those classes are compiled; changing one needs the using classes rebuilt.
     */
    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    /**
     * Holds the same string as ADMOB_AD_UNIT_ID_DIALOG and GOOGLE_NATIVE_AD_SMALL, but they are
     * separate fields, so changing one does not change the others.
     */
    public static final String ADMOB_AD_UNIT_ID ="YOUR_ADMOB_AD_UNIT_ID";
    public static final String ADMOB_AD_UNIT_ID_DIALOG ="YOUR_ADMOB_AD_UNIT_ID";


    /**
     * Built from the absolute external storage path with File.separator and has no trailing
     * separator, so a file name must be joined with a separator; with a root of
     * /storage/emulated/0 the value is /storage/emulated/0/Beauty Selfie Camera/temp, a subfolder
     * of FOLDER_NAME.
     */
    public static String TEMP_FOLDER_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Beauty Selfie Camera" + File.separator + "temp";
    /**
     * String concatenation calls File.toString, which returns the path, and the literal ends with
     * a slash, so a file name can be appended directly: with the same root, FOLDER_NAME + "a.jpg"
     * gives /storage/emulated/0/Beauty Selfie Camera/a.jpg.
     */
    public static String FOLDER_NAME = Environment.getExternalStorageDirectory() + "/Beauty Selfie Camera/";
    /**
     * Sits directly under the storage root, beside the app folder, and has no trailing slash,
     * unlike FOLDER_NAME.
     */
    public static String BICHOOSER_FOLDER = Environment.getExternalStorageDirectory() + "/bichooser";

    public static String INTERSTITIAL_AD_ID = "YOUR_INTERSTITIAL_AD_ID";

    public static String NATIVE_AD_ID1 = "YOUR_NATIVE_AD_ID1";
    public static String NATIVE_AD_ID2 = "YOUR_NATIVE_AD_ID2";

    /**
     * Both fields hold the same market-scheme publisher search URI; editing one leaves the other
     * unchanged.
     */
    public static String FREE_APPS = "market://search?q=pub:Sample Studio";
    public static String MORE_APPS = "market://search?q=pub:Sample Studio";

    /**
     * A relative path with no leading slash, so it resolves against whatever base directory the
     * loading code supplies.
     */
    public static String FONT_STYLE = "fonts/Roboto-Light.ttf";

    public static String GOOGLE_NATIVE_AD_SMALL = "YOUR_ADMOB_AD_UNIT_ID";
    public static String GOOGLE_NATIVE_AD_MEDIUM = "";


    /**
     * Index i here and in neckThumb refer to the same item: index 0 gives necklace1 and
     * neck_thumb1, index 13 the last pair; both arrays hold 14 entries, so valid positions are 0
     * to 13 and a position taken from one table stays in range for the other.
     */
    public static int[] necklace = {
            R.drawable.necklace1,
            R.drawable.necklace2,
            R.drawable.necklace3,
            R.drawable.necklace4,
            R.drawable.necklace5,
            R.drawable.necklace6,
            R.drawable.necklace7,
            R.drawable.necklace8,
            R.drawable.necklace9,
            R.drawable.necklace10,
            R.drawable.necklace11,
            R.drawable.necklace12,
            R.drawable.necklace13,
            R.drawable.necklace14
    };

    /**
     * The trailing comma after goggle16 adds no element, so this table and goggleThumb each hold
     * 16 entries, positions 0 to 15.
     */
    public static int[] goggles = {
            R.drawable.goggle1,
            R.drawable.goggle2,
            R.drawable.goggle3,
            R.drawable.goggle4,
            R.drawable.goggle5,
            R.drawable.goggle6,
            R.drawable.goggle7,
            R.drawable.goggle8,
            R.drawable.goggle9,
            R.drawable.goggle10,
            R.drawable.goggle11,
            R.drawable.goggle12,
            R.drawable.goggle13,
            R.drawable.goggle14,
            R.drawable.goggle15,
            R.drawable.goggle16,
    };

    /**
     * Pairs with hairBandThumb, declared further down; both hold 15 entries, so positions run 0 to
     * 14.
     */
    public static int[] hairband = {
            R.drawable.band1,
            R.drawable.band2,
            R.drawable.band3,
            R.drawable.band4,
            R.drawable.band5,
            R.drawable.band6,
            R.drawable.band7,
            R.drawable.band8,
            R.drawable.band9,
            R.drawable.band10,
            R.drawable.band11,
            R.drawable.band12,
            R.drawable.band13,
            R.drawable.band14,
            R.drawable.band15
    };

    /**
     * Only 10 entries, the shortest table here, so a position valid for another table such as
     * goggles (up to 15) can overrun this one.
     */
    public static int[] crown = {
            R.drawable.crown1,
            R.drawable.crown2,
            R.drawable.crown3,
            R.drawable.crown4,
            R.drawable.crown5,
            R.drawable.crown6,
            R.drawable.crown7,
            R.drawable.crown8,
            R.drawable.crown9,
            R.drawable.crown10,
    };
    /**
     * Must keep the same length and order as crown; adding an item to one table without the other
     * would shift the pairing or throw ArrayIndexOutOfBoundsException for the last positions.
     */
    public static int[] crownThumb = {
            R.drawable.crown_thumb1,
            R.drawable.crown_thumb2,
            R.drawable.crown_thumb3,
            R.drawable.crown_thumb4,
            R.drawable.crown_thumb5,
            R.drawable.crown_thumb6,
            R.drawable.crown_thumb7,
            R.drawable.crown_thumb8,
            R.drawable.crown_thumb9,
            R.drawable.crown_thumb10,
    };

    // Ring
    public static int[] rings = {
            R.drawable.earring1,
            R.drawable.earring2,
            R.drawable.earring3,
            R.drawable.earring4,
            R.drawable.earring5,
            R.drawable.earring6,
            R.drawable.earring7,
            R.drawable.earring8,
            R.drawable.earring9,
            R.drawable.earring10,
            R.drawable.earring11,
            R.drawable.earring12,
            R.drawable.earring13,
            R.drawable.earring14,
            R.drawable.earring15,
            R.drawable.earring16
    };

    // ring thumb
    public static int[] earThumb = {
            R.drawable.earing_thumb1,
            R.drawable.earing_thumb2,
            R.drawable.earing_thumb3,
            R.drawable.earing_thumb4,
            R.drawable.earing_thumb5,
            R.drawable.earing_thumb6,
            R.drawable.earing_thumb7,
            R.drawable.earing_thumb8,
            R.drawable.earing_thumb9,
            R.drawable.earing_thumb10,
            R.drawable.earing_thumb11,
            R.drawable.earing_thumb12,
            R.drawable.earing_thumb13,
            R.drawable.earing_thumb14,
            R.drawable.earing_thumb15,
            R.drawable.earing_thumb16
    };

    // Hair
    public static int[] hairStyle = {
            R.drawable.hair1,
            R.drawable.hair2,
            R.drawable.hair3,
            R.drawable.hair4,
            R.drawable.hair5,
            R.drawable.hair6,
            R.drawable.hair7,
            R.drawable.hair8,
            R.drawable.hair9,
            R.drawable.hair10,
            R.drawable.hair11,
            R.drawable.hair12,
            R.drawable.hair13,
            R.drawable.hair14,
            R.drawable.hair15
    };
    // Hair thumb
    public static int[] hairThumb = {
            R.drawable.hair_thumb1,
            R.drawable.hair_thumb2,
            R.drawable.hair_thumb3,
            R.drawable.hair_thumb4,
            R.drawable.hair_thumb5,
            R.drawable.hair_thumb6,
            R.drawable.hair_thumb7,
            R.drawable.hair_thumb8,
            R.drawable.hair_thumb9,
            R.drawable.hair_thumb10,
            R.drawable.hair_thumb11,
            R.drawable.hair_thumb12,
            R.drawable.hair_thumb13,
            R.drawable.hair_thumb14,
            R.drawable.hair_thumb15
    };
    // Hair band thumb
    public static int[] hairBandThumb = {
            R.drawable.band_thumb1,
            R.drawable.band_thumb2,
            R.drawable.band_thumb3,
            R.drawable.band_thumb4,
            R.drawable.band_thumb5,
            R.drawable.band_thumb6,
            R.drawable.band_thumb7,
            R.drawable.band_thumb8,
            R.drawable.band_thumb9,
            R.drawable.band_thumb10,
            R.drawable.band_thumb11,
            R.drawable.band_thumb12,
            R.drawable.band_thumb13,
            R.drawable.band_thumb14,
            R.drawable.band_thumb15};

    //Neck thumb
    public static int[] neckThumb = {
            R.drawable.neck_thumb1,
            R.drawable.neck_thumb2,
            R.drawable.neck_thumb3,
            R.drawable.neck_thumb4,
            R.drawable.neck_thumb5,
            R.drawable.neck_thumb6,
            R.drawable.neck_thumb7,
            R.drawable.neck_thumb8,
            R.drawable.neck_thumb9,
            R.drawable.neck_thumb10,
            R.drawable.neck_thumb11,
            R.drawable.neck_thumb12,
            R.drawable.neck_thumb13,
            R.drawable.neck_thumb14,};

    //Goggle thumb
    public static int[] goggleThumb = {
            R.drawable.goggle_thumb1,
            R.drawable.goggle_thumb2,
            R.drawable.goggle_thumb3,
            R.drawable.goggle_thumb4,
            R.drawable.goggle_thumb5,
            R.drawable.goggle_thumb6,
            R.drawable.goggle_thumb7,
            R.drawable.goggle_thumb8,
            R.drawable.goggle_thumb9,
            R.drawable.goggle_thumb10,
            R.drawable.goggle_thumb11,
            R.drawable.goggle_thumb12,
            R.drawable.goggle_thumb13,
            R.drawable.goggle_thumb14,
            R.drawable.goggle_thumb15,
            R.drawable.goggle_thumb16,};

}
