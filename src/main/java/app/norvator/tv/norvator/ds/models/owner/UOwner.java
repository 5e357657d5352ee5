/*
 * Classifies owners by flag bits and ids, and derives lists, id strings and a stored availability
 * mask from them. VOYO, ANTENA and KOOLNET are partners, matched by exact id against
 * SpecificOwners names, and are excluded from SVOD, TVOD and CATCHUP. saveOwnersInnerFlags stores
 * the OR of each matched type's innerFlag through SharedPreferencesHelper. isThereOwnerByType
 * reads back only that last saved mask.
 */
package app.norvator.tv.norvator.ds.models.owner;

import android.support.annotation.Nullable;

import app.norvator.tv.norvator.ds.SharedPreferencesHelper;
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;

import java.util.ArrayList;
import java.util.List;

public class UOwner {

    public static boolean canNotBeCasted(long flags) {
        return (flags & FlagsOwner.DISALLOW_MIRROR) != 0;
    }

    /**
     * Uses a substring match, unlike the exact match in isVoyo and isAntena, so any id containing
     * either name counts.
     */
    public static boolean needExternalApp(String ownerId) {
        return ownerId.contains(SpecificOwners.VOYO.getOwnerName()) ||
                ownerId.contains(SpecificOwners.ANTENA.getOwnerName());
    }

    /**
     * Joins ids with commas and drops the trailing one, so ids "a" and "b" give "a,b"; an empty
     * list gives "".
     */
    public static String getIds(List<Owner> owners) {
        StringBuilder ownersIdString = new StringBuilder();
        for (Owner owner : owners) {
            ownersIdString.append(owner.getId()).append(',');
        }
        return ownersIdString.length() > 0 ? ownersIdString.deleteCharAt(ownersIdString.length() - 1).toString() : "";
    }

    public static boolean isOwnerAdult(Owner owner) {
        return (owner.getFlags() & FlagsOwner.ADULT) != 0;
    }

    public static boolean isOwnerRegular(Owner o) {
        // Regular means not adult, not catchup and not sport. Because isCatchup excludes partners,
        // a partner with the CATCHUP bit can still be regular.
        return !isOwnerAdult(o) && !isCatchup(o) && !isSport(o);
    }

    /**
     * An adult owner is filtered when the caller asks for it, or when the flavor disables the
     * matching feature: EPG for catchup owners, VOD for the rest. Non-adult owners are never
     * filtered. Catchup here is the raw bit, partners included.
     */
    public static boolean shouldFilterAdultOwner(boolean shouldFilterAdult, Owner owner, FlavorConstantsKt flavorConstants) {
        boolean isAdult = isOwnerAdult(owner);
        boolean isCatchup = (owner.getFlags() & FlagsOwner.CATCHUP) != 0;
        return (isAdult && (isCatchup && !flavorConstants.getFEATURE_ADULT_EPG() || !isCatchup && !flavorConstants.getFEATURE_ADULT_VOD())) || isAdult && shouldFilterAdult;
    }

    public static boolean isOwnerNotAllowedOnTve(Owner owner) {
        return (owner.getFlags() & FlagsOwner.DISALLOW_TVE) != 0;
    }

    /**
     * Keeps owners with the raw CATCHUP bit in input order, partners included, unlike isCatchup.
     */
    public static List<Owner> getOnlyCatchupOwners(List<Owner> owners) {
        List<Owner> onlyCatchup = new ArrayList<>();
        for (Owner o : owners) {
            if ((o.getFlags() & FlagsOwner.CATCHUP) != 0) {
                onlyCatchup.add(o);
            }
        }
        return onlyCatchup;
    }

    /**
     * Returns catchup owners at index 0 and all others at index 1, each in input order; both lists
     * exist even when empty.
     */
    public static List<List<Owner>> splitOwners(List<Owner> owners) {
        List<List<Owner>> ret = new ArrayList<>();
        List<Owner> helperVOD = new ArrayList<>();
        List<Owner> helperCatchup = new ArrayList<>();
        for (Owner o : owners) {
            if (isOwnerCorrect(o, OwnersType.CATCHUP)) {
                helperCatchup.add(o);
            } else {
                helperVOD.add(o);
            }
        }

        ret.add(helperCatchup);
        ret.add(helperVOD);
        return ret;
    }

    /**
     * Scans in order and returns the first id match, or null when mId is null, empty or unmatched.
     */
    @Nullable
    public static Owner findById(List<Owner> mOwners, String mId) {
        if (mId != null && !mId.isEmpty()) {
            for (Owner owner : mOwners) {
                if (owner.getId().equals(mId)) {
                    return owner;
                }
            }
        }
        return null;
    }

    public static boolean canPlayOnUntrustedDevices(long flags) {
        return (flags & FlagsOwner.PLAY_ON_UNTRUSTED_DEVICES) != 0;
    }

    /**
     * Inverted sense: the bit forbids, so a clear bit allows fast forward.
     */
    public static boolean canFastForward(long flags) {
        return (flags & FlagsOwner.DISALLOW_FF) == 0;
    }

    /**
     * An owner can match several types. For example, one with the CATCHUP and SPORT bits adds
     * 0x04|0x80 = 0x84. An empty list gives 0.
     */
    private static long checkOwnersFlags(List<Owner> owners) {
        long flags = 0;
        for (Owner o : owners) {
            for (OwnersType type : OwnersType.values()) {
                if (isOwnerCorrect(o, type)) {
                    flags |= type.innerFlag;
                }
            }
        }
        return flags;
    }

    public static void saveOwnersInnerFlags(List<Owner> owners, SharedPreferencesHelper sharedPreferencesHelper) {
        sharedPreferencesHelper.setAvailableOwners(checkOwnersFlags(owners));
    }

    public static boolean isThereOwnerByType(OwnersType mType, SharedPreferencesHelper sharedPreferencesHelper) {
        long flag = sharedPreferencesHelper.getAvailableOwners();
        return (flag & mType.innerFlag) != 0;
    }

    /**
     * Maps each constant to its predicate; the default branch returns false for any constant
     * without a case.
     */
    public static boolean isOwnerCorrect(Owner o, OwnersType mType) {
        switch (mType) {
            case SVOD: {
                return isSvod(o);
            }
            case TVOD: {
                return isTvod(o);
            }
            case CATCHUP: {
                return isCatchup(o);
            }
            case VOYO: {
                return isVoyo(o);
            }
            case ANTENA: {
                return isAntena(o);
            }
            case KOOLNET: {
                return isKoolnet(o);
            }
            case SPORT: {
                return isSport(o);
            }
            default:
                return false;
        }
    }

    /**
     * Checks types in enum order and returns the first match. An adult owner that is neither
     * catchup, partner nor sport matches none and gets null.
     */
    public static OwnersType getOwnerType(Owner o) {
        return isSvod(o) ? OwnersType.SVOD : isTvod(o) ? OwnersType.TVOD : isCatchup(o) ? OwnersType.CATCHUP : isVoyo(o) ? OwnersType.VOYO : isAntena(o) ? OwnersType.ANTENA : isKoolnet(o) ? OwnersType.KOOLNET : isSport(o) ? OwnersType.SPORT : null;
    }

    private static boolean isAntena(Owner o) {
        return o.getId().equals(SpecificOwners.ANTENA.getOwnerName());
    }

    private static boolean isKoolnet(Owner o) {
        return o.getId().equals(SpecificOwners.KOOLNET.getOwnerName());
    }

    private static boolean isVoyo(Owner o) {
        return o.getId().equals(SpecificOwners.VOYO.getOwnerName());
    }

    private static boolean isCatchup(Owner o) {
        return (o.getFlags() & FlagsOwner.CATCHUP) != 0 && !isPartner(o);
    }

    private static boolean isTvod(Owner o) {
        return (isOwnerRegular(o)) && (o.getFlags() & FlagsOwner.TVOD) != 0 && !isPartner(o);
    }

    /**
     * Differs from isTvod only in requiring the TVOD bit clear, so SVOD and TVOD never both match.
     */
    private static boolean isSvod(Owner o) {
        return isOwnerRegular(o) && (o.getFlags() & FlagsOwner.TVOD) == 0 && !isPartner(o);
    }

    private static boolean isSport(Owner o) {
        return (o.getFlags() & FlagsOwner.SPORT) != 0;
    }

    private static boolean isPartner(Owner o) {
        return isAntena(o) || isVoyo(o) || isKoolnet(o);
    }
}
