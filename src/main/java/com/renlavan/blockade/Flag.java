/*
 * Keeps one static, process-wide set of feature switches in two maps: booleans in mFlags and
 * strings in mStringFlags. add creates each map on first use, and removeAll drops both. The two
 * isEnabled overloads disagree when nothing is loaded: the String form then reports off, and the
 * ECard form reports on. Two readers use the string map: getApiVersion, which feeds Version's
 * update check against the installed versionName, and getMinimumAuthTime, which turns a UTC
 * timestamp into epoch milliseconds. All state is static and has no locking.
 */
package com.renlavan.blockade;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class Flag {

    public final static String TAG = "Flag";

    /**
     * Stays null until the first boolean add. hasFlags treats null as "nothing loaded yet".
     */
    private static HashMap<String, Boolean> mFlags;
    private static HashMap<String, String> mStringFlags;

    public static final String ENDECA_CONNECTION = "endeca_connection";
    public static final String UCS_CONNECTION = "ucs_connection";
    public static final String WOMBAT_CONNECTION = "wombat_connection";
    private static final String MINIMUM_CLIENT_VERSION = "minimum_client_version";
    static final String OAUTH_VALID_AFTER = "oauth_valid_after";
    public static final String FLAGS = "flags";
    public static final String STATUS_OK = "ok";
    public static final String ITEM = "item";

    /**
     * Scans every ECard and matches its key ignoring case, so "ECARDS.SMS" returns SMS. Returns
     * null when nothing matches. key must be non-null, or compareToIgnoreCase throws.
     */
    public static ECard fromKey(String key) {
        for(ECard flag: ECard.values()){
            if(key.compareToIgnoreCase(flag.getKey()) == 0){
                return flag;
            }
        }
        return null;
    }

    public enum ECard {
        PRINT("ecards.print"),
        TWITTER("ecards.twitter"),
        FACEBOOK("ecards.facebook"),
        EMAIL("ecards.email"),
        GIFTCARDS("ecards.giftcards"),
        SMS("ecards.sms"),
        SWEEPSTAKES("sweepstakes"),
        TRANSCODING("ecards.transcoding");

        private String mKey = null;

        ECard(String key) {
            mKey = key;
        }

        public String getKey() {
            return mKey;
        }
    }

    public static boolean hasFlags() {
        return mFlags != null;
    }

    public static boolean hasFlag(String key){
        return hasFlags() && mFlags.containsKey(key);
    }

    public static boolean hasFlag(ECard key){
        return hasFlag(key.getKey());
    }

    /**
     * Returns false when no flags are loaded or the key is absent. Otherwise it returns the stored
     * Boolean, unboxed.
     */
    public static boolean isEnabled(String key){
        return hasFlag(key) && mFlags.get(key);
    }

    /**
     * Unlike the String overload, this one defaults to enabled before any boolean flag is loaded.
     * Once the map exists, a missing key means disabled. For example, with no flags added,
     * isEnabled(SMS) is true. After add("ecards.print", true) it becomes false, because
     * "ecards.sms" is not in the map.
     */
    public static boolean isEnabled(ECard key) {
        return !hasFlags() || (mFlags.containsKey(key.getKey()) && mFlags
                .get(key.getKey()));
    }

    /**
     * A repeated key overwrites the earlier value.
     */
    public static void add(String key, Boolean value) {
        if (mFlags == null)
            mFlags = new HashMap<String, Boolean>();

        mFlags.put(key, value);
    }

    public static void add(ECard flag, Boolean value) {
        add(flag.getKey(), value);
    }

    /**
     * String values go in a separate map, so the same key can hold both a boolean and a string.
     */
    public static void add(String key, String value) {
        if (mStringFlags == null) {
            mStringFlags = new HashMap<String, String>();
        }
        mStringFlags.put(key, value);
    }

    public static String getApiVersion() {
        // With no minimum version stored, "0" builds an all-zero Version. Comparing against it
        // reports an update only for a negative major.
        if (mStringFlags != null && mStringFlags.containsKey(MINIMUM_CLIENT_VERSION))
            return mStringFlags.get(MINIMUM_CLIENT_VERSION);
        else
            return "0";

    }

    /**
     * Returns the minimum auth time that is valid,
     * or 0 if it was not found or could not be parsed.
     */
    public static long getMinimumAuthTime(){
        if (mStringFlags != null && mStringFlags.containsKey(OAUTH_VALID_AFTER)){
            try {
                // The value must match this pattern, with a literal T and a literal Z. Because the
                // Z is not read as a zone, the zone is forced to UTC here.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = format.parse(mStringFlags.get(OAUTH_VALID_AFTER));
                return date.getTime();
            } catch (ParseException e) {
                // A malformed value is logged and the method falls through to 0, the same result
                // as an absent key.
                Log.e(TAG, String.format("Could not parse %s: %s", OAUTH_VALID_AFTER, e.getMessage()));
            }
            return 0;
        }else
            return 0;
    }

    /**
     * After this, hasFlags is false and isEnabled(ECard) again returns true for every card.
     */
    public static void removeAll(){
        mStringFlags = null;
        mFlags = null;
    }

    /**
     * All four parts default to "0". checkApiForUpdate compares only major, minor and revision,
     * never svnRevision.
     */
    public static class Version {
        public String major = "0", minor = "0", revision = "0", svnRevision = "0";

        /**
         * Reads this app's own versionName. If the package lookup fails or the name is null, the
         * answer is false rather than null.
         */
        public static Boolean checkForUpdate(Context context) {
            String version = null;
            try {
                version = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (version != null) {
                Boolean result = checkForUpdate(version);
                if (result != null)
                    return result.booleanValue();
            }

            return false;
        }

        /**
         * Returns true when the installed version is older than the minimum client version held in
         * the string flags.
         */
        public static Boolean checkForUpdate(String version) {
            Version appVersion = Version.buildVersion(version);
            return appVersion
                    .checkApiForUpdate(Version.buildVersion(getApiVersion()));
        }

        /**
         * A null string gives an all-zero Version. A string without a dot becomes the major part
         * only, so "7" gives 7.0.0.
         */
        public static Version buildVersion(String stringVersion) {
            Version version = new Version();
            if (stringVersion != null) {
                if (stringVersion.contains(".")) {
                    version = parseVersion(stringVersion);
                } else {
                    version.major = stringVersion;
                }
            }
            return version;
        }

        private static Version parseVersion(String stringVersion) {
            Version version = new Version();
            // Splits on dots and hyphens. For example, "2.5.1-r123" gives [2, 5, 1, r123], which
            // becomes major 2, minor 5, revision 1, svnRevision "123". "3.1-SNAPSHOT" gives
            // svnRevision "SNAPSHOT" and leaves revision at 0.
            String[] versionItems = stringVersion.split("\\.|\\-");
            // A single item, such as from "5.", yields the all-zero default and drops that item.
            if (versionItems.length == 1)
                return version;

            version.major = versionItems[0];
            version.minor = versionItems[1];

            if (versionItems.length > 2) {
                if (versionItems.length == 3) {
                    if (versionItems[2].equalsIgnoreCase("SNAPSHOT")) {
                        version.svnRevision = versionItems[2];
                    } else if (versionItems[2].startsWith("r")) {
                        version.svnRevision = versionItems[2].substring(1);
                    } else
                        version.revision = versionItems[2];
                } else {
                    // With four or more items, the fourth goes to svnRevision (minus a leading r)
                    // and any later items are ignored.
                    version.revision = versionItems[2];
                    if (versionItems[3].startsWith("r"))
                        version.svnRevision = versionItems[3].substring(1);
                    else
                        version.svnRevision = versionItems[3];
                }
            }
            return version;
        }

        /**
         * Compares major, then minor, then revision as integers, and returns true when this
         * version is older than the argument. For example, 2.3.0 against 2.4.0 returns true at the
         * minor step. Equal versions return false. A non-numeric part such as "1a" is logged and
         * also gives false.
         */
        public Boolean checkApiForUpdate(Version version) {
            try {
                if ((Integer.parseInt(major) < Integer
                        .parseInt(version.major)))
                    return true;

                if ((Integer.parseInt(major) > Integer
                        .parseInt(version.major)))
                    return false;

                if ((Integer.parseInt(minor) < Integer
                        .parseInt(version.minor)))
                    return true;

                if ((Integer.parseInt(minor) > Integer
                        .parseInt(version.minor)))
                    return false;

                if ((Integer.parseInt(revision) < Integer
                        .parseInt(version.revision)))
                    return true;
            } catch (NumberFormatException e) {
                Log.e(TAG, String.format("Not a valid version %s", e.getMessage()));
            }
            return false;
        }
    }
}
