/*
 * Carries branding values as 31 color strings, a DisableReplay flag, 31 int counterparts named
 * with the same stems plus Def, and a second flag, and moves them between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor are hand-written mirror images of each
 * other, and CREATOR connects the framework to that constructor. Every field is public and
 * mutable, and getters exist only for the Def values. Nothing here parses, checks or converts a
 * color, so each value comes out of a parcel exactly as it went in.
 */
package app.norvator.tv.norvator.ds.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BrandingSettings implements Parcelable {

	/**
	 * Plain strings with no format check. A null survives a parcel round trip, because
	 * Parcel.readString returns null for a value written as null by writeString.
	 */
	public String titleColor;
	public String preTitleColor;

	public String subtitleColor;
	public String descriptionColor;

	public String dividerColor;
	public String rateThisMovieColor;

	public String creditsClickableColor;
	public String creditsNotClickableColor;

	public String creditsLabelColor;
	public String ellipsizeDescColor;

	/**
	 * The order in which fields are declared has no effect on parceling; only the order of the
	 * read and write calls matters.
	 */
	public String titleContainerBgColor;
	public String actionsContainerBgColor;
	public String descriptionContainerBgColor;
	public String recommendationContainerBgColor;

	public String recommendationTitleColor;
	public String recommendationContentCardTitleColor;
	public String recommendationContentCardBgColor;
	public String seriesHeaderRecyclerBgColor;
	public String seriesHeaderSelectorColor;
	public String seriesHeaderSelectedTitleColor;
	public String seriesHeaderNOTSelectedTitleColor;

	public String seriesEpisodeBgColor;
	public String seriesEpisodeDividerColor;
	public String seriesEpisodeTitleColor;
	public String seriesEpisodeSubtitleColor;
	public String seriesEpisodeSpreadColor;
	public String seriesEpisodeDescriptionColor;

	public String playerTitleColor;
	public String playerSubtitleColor;
	public String playerGradientColor;

	public String genresDetailsColor;

	/**
	 * Parceled as one byte right after the 31 color strings and before any Def int.
	 */
	public boolean DisableReplay;

    /**
     * The framework finds this static field by name when unparceling. createFromParcel keeps all
     * read logic in the protected constructor, and newArray only allocates, leaving every slot
     * null.
     */
    public static final Creator<BrandingSettings> CREATOR = new Creator<BrandingSettings>() {
        @Override
        public BrandingSettings createFromParcel(Parcel source) {
            return new BrandingSettings(source);
        }

        @Override
        public BrandingSettings[] newArray(int size) {
            return new BrandingSettings[size];
        }
    };

    /**
     * Leaves every color string null, both booleans false and every Def int at 0. A parcel written
     * from a fresh instance therefore reads back as an equal instance, field by field.
     */
    public BrandingSettings() {
    }

    /**
     * Reads must mirror writeToParcel field for field. Parcel stores no names, so a reordered or
     * skipped read shifts every later value into the wrong field. Layout: 31 strings, one byte, 31
     * ints, one byte.
     */
    protected BrandingSettings(Parcel in) {
        // Pairs with the first writeString in writeToParcel. If writeToParcel wrote preTitleColor
        // before titleColor while this order stayed, an object with titleColor "A" and
        // preTitleColor "B" would come back with the two swapped, and no error would be raised.
        titleColor = in.readString();
        preTitleColor = in.readString();
        subtitleColor = in.readString();
        descriptionColor = in.readString();
        dividerColor = in.readString();
        rateThisMovieColor = in.readString();
		creditsClickableColor = in.readString();
		creditsNotClickableColor = in.readString();
		creditsLabelColor = in.readString();
		ellipsizeDescColor = in.readString();
		titleContainerBgColor = in.readString();
		actionsContainerBgColor = in.readString();
		descriptionContainerBgColor = in.readString();
		recommendationContainerBgColor = in.readString();
	    recommendationTitleColor = in.readString();
		recommendationContentCardTitleColor = in.readString();
		recommendationContentCardBgColor = in.readString();
		seriesHeaderRecyclerBgColor = in.readString();
		seriesHeaderSelectorColor = in.readString();
		seriesHeaderSelectedTitleColor = in.readString();
		seriesHeaderNOTSelectedTitleColor = in.readString();
		seriesEpisodeBgColor = in.readString();
		seriesEpisodeDividerColor = in.readString();
		seriesEpisodeTitleColor = in.readString();
		seriesEpisodeSubtitleColor = in.readString();
		seriesEpisodeSpreadColor = in.readString();
		seriesEpisodeDescriptionColor = in.readString();
		playerTitleColor = in.readString();
		playerSubtitleColor = in.readString();
		playerGradientColor = in.readString();
		genresDetailsColor = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        DisableReplay = in.readByte() != 0;

	    // These reads are not undone by the = 0 initializers further down the class, because Java
	    // runs instance field initializers before the constructor body regardless of where they
	    // are declared.
	    titleColorDef = in.readInt();
	    preTitleColorDef = in.readInt();
	    subtitleColorDef = in.readInt();
	    descriptionColorDef = in.readInt();
	    dividerColorDef = in.readInt();
	    rateThisMovieColorDef = in.readInt();
	    creditsClickableColorDef = in.readInt();
	    creditsNotClickableColorDef = in.readInt();
	    creditsLabelColorDef = in.readInt();
	    ellipsizeDescColorDef = in.readInt();
	    titleContainerBgColorDef = in.readInt();
	    actionsContainerBgColorDef = in.readInt();
	    descriptionContainerBgColorDef = in.readInt();
	    recommendationContainerBgColorDef = in.readInt();
	    recommendationTitleColorDef = in.readInt();
	    recommendationContentCardTitleColorDef = in.readInt();
	    recommendationContentCardBgColorDef = in.readInt();
	    seriesHeaderRecyclerBgColorDef = in.readInt();
	    seriesHeaderSelectorColorDef = in.readInt();
	    seriesHeaderSelectedTitleColorDef = in.readInt();
	    seriesHeaderNOTSelectedTitleColorDef = in.readInt();
	    seriesEpisodeBgColorDef = in.readInt();
	    seriesEpisodeDividerColorDef = in.readInt();
	    seriesEpisodeTitleColorDef = in.readInt();
	    seriesEpisodeSubtitleColorDef = in.readInt();
	    seriesEpisodeSpreadColorDef = in.readInt();
	    seriesEpisodeDescriptionColorDef = in.readInt();
	    playerTitleColorDef = in.readInt();
	    playerSubtitleColorDef = in.readInt();
	    playerGradientColorDef = in.readInt();
	    genresDetailsColorDef = in.readInt();
	    // Must remain the final read, matching the final writeByte. Stopping earlier would leave
	    // this flag false and leave the parcel positioned before data that a caller may read next.
	    disableReplayDef = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no special contents, such as file descriptors, are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
	    dest.writeString(titleColor);
	    dest.writeString(preTitleColor);
	    dest.writeString(subtitleColor);
	    dest.writeString(descriptionColor);
	    dest.writeString(dividerColor);
	    dest.writeString(rateThisMovieColor);
	    dest.writeString(creditsClickableColor);
	    dest.writeString(creditsNotClickableColor);
	    dest.writeString(creditsLabelColor);
	    dest.writeString(ellipsizeDescColor);
	    dest.writeString(titleContainerBgColor);
	    dest.writeString(actionsContainerBgColor);
	    dest.writeString(descriptionContainerBgColor);
	    dest.writeString(recommendationContainerBgColor);
	    dest.writeString(recommendationTitleColor);
	    dest.writeString(recommendationContentCardTitleColor);
	    dest.writeString(recommendationContentCardBgColor);
	    dest.writeString(seriesHeaderRecyclerBgColor);
	    dest.writeString(seriesHeaderSelectorColor);
	    dest.writeString(seriesHeaderSelectedTitleColor);
	    dest.writeString(seriesHeaderNOTSelectedTitleColor);
	    dest.writeString(seriesEpisodeBgColor);
	    dest.writeString(seriesEpisodeDividerColor);
	    dest.writeString(seriesEpisodeTitleColor);
	    dest.writeString(seriesEpisodeSubtitleColor);
	    dest.writeString(seriesEpisodeSpreadColor);
	    dest.writeString(seriesEpisodeDescriptionColor);
	    dest.writeString(playerTitleColor);
	    dest.writeString(playerSubtitleColor);
	    dest.writeString(playerGradientColor);
	    dest.writeString(genresDetailsColor);
        // A boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (DisableReplay ? 1 : 0));

	    // The 31 ints follow in the same stem order as the strings, from titleColorDef to
	    // genresDetailsColorDef. Each Def value therefore holds the same position in its block as
	    // the string that shares its stem, and each int takes a 4-byte slot in the parcel.
	    dest.writeInt(titleColorDef);
	    dest.writeInt(preTitleColorDef);
	    dest.writeInt(subtitleColorDef);
	    dest.writeInt(descriptionColorDef);
	    dest.writeInt(dividerColorDef);
	    dest.writeInt(rateThisMovieColorDef);
	    dest.writeInt(creditsClickableColorDef);
	    dest.writeInt(creditsNotClickableColorDef);
	    dest.writeInt(creditsLabelColorDef);
	    dest.writeInt(ellipsizeDescColorDef);
	    dest.writeInt(titleContainerBgColorDef);
	    dest.writeInt(actionsContainerBgColorDef);
	    dest.writeInt(descriptionContainerBgColorDef);
	    dest.writeInt(recommendationContainerBgColorDef);
	    dest.writeInt(recommendationTitleColorDef);
	    dest.writeInt(recommendationContentCardTitleColorDef);
	    dest.writeInt(recommendationContentCardBgColorDef);
	    dest.writeInt(seriesHeaderRecyclerBgColorDef);
	    dest.writeInt(seriesHeaderSelectorColorDef);
	    dest.writeInt(seriesHeaderSelectedTitleColorDef);
	    dest.writeInt(seriesHeaderNOTSelectedTitleColorDef);
	    dest.writeInt(seriesEpisodeBgColorDef);
	    dest.writeInt(seriesEpisodeDividerColorDef);
	    dest.writeInt(seriesEpisodeTitleColorDef);
	    dest.writeInt(seriesEpisodeSubtitleColorDef);
	    dest.writeInt(seriesEpisodeSpreadColorDef);
	    dest.writeInt(seriesEpisodeDescriptionColorDef);
	    dest.writeInt(playerTitleColorDef);
	    dest.writeInt(playerSubtitleColorDef);
	    dest.writeInt(playerGradientColorDef);
	    dest.writeInt(genresDetailsColorDef);
	    // The second flag closes the layout, so nothing may be written after it unless the
	    // constructor reads it after disableReplayDef too.
	    dest.writeByte((byte) (disableReplayDef ? 1 : 0));
    }

    /**
     * Start at 0 and false, and keep those values until the Parcel constructor or a caller assigns
     * them. Because the fields are public, callers may write to them directly.
     */
    public int titleColorDef = 0;
	public int preTitleColorDef = 0;
	public int subtitleColorDef = 0;
	public int descriptionColorDef = 0;
	public int dividerColorDef = 0;
	public int rateThisMovieColorDef = 0;
	public int creditsClickableColorDef = 0;
	public int creditsNotClickableColorDef = 0;
	public int creditsLabelColorDef = 0;
	public int ellipsizeDescColorDef = 0;
	public int titleContainerBgColorDef = 0;
	public int actionsContainerBgColorDef = 0;
	public int descriptionContainerBgColorDef = 0;
	public int recommendationContainerBgColorDef = 0;
	public int recommendationTitleColorDef = 0;
	public int recommendationContentCardTitleColorDef = 0;
	public int recommendationContentCardBgColorDef = 0;
	public int seriesHeaderRecyclerBgColorDef = 0;
	public int seriesHeaderSelectorColorDef = 0;
	public int seriesHeaderSelectedTitleColorDef = 0;
	public int seriesHeaderNOTSelectedTitleColorDef = 0;
	public int seriesEpisodeBgColorDef = 0;
	public int seriesEpisodeDividerColorDef = 0;
	public int seriesEpisodeTitleColorDef = 0;
	public int seriesEpisodeSubtitleColorDef = 0;
	public int seriesEpisodeSpreadColorDef = 0;
	public int seriesEpisodeDescriptionColorDef = 0;
	public int playerTitleColorDef = 0;
	public int playerSubtitleColorDef = 0;
	public int playerGradientColorDef = 0;
	public int genresDetailsColorDef = 0;
	public boolean disableReplayDef = false;

	/**
	 * Getters exist only for this group; the color strings and DisableReplay are reached through
	 * their public fields.
	 */
	public int getTitleColorDef() {
		return titleColorDef;
	}

	public int getPreTitleColorDef() {
		return preTitleColorDef;
	}

	public int getSubtitleColorDef() {
		return subtitleColorDef;
	}

	public int getDescriptionColorDef() {
		return descriptionColorDef;
	}

	public int getDividerColorDef() {
		return dividerColorDef;
	}

	public int getRateThisMovieColorDef() {
		return rateThisMovieColorDef;
	}

	public int getCreditsClickableColorDef() {
		return creditsClickableColorDef;
	}

	public int getCreditsNotClickableColorDef() {
		return creditsNotClickableColorDef;
	}

	public int getCreditsLabelColorDef() {
		return creditsLabelColorDef;
	}

	public int getEllipsizeDescColorDef() {
		return ellipsizeDescColorDef;
	}

	public int getTitleContainerBgColorDef() {
		return titleContainerBgColorDef;
	}

	public int getActionsContainerBgColorDef() {
		return actionsContainerBgColorDef;
	}

	public int getDescriptionContainerBgColorDef() {
		return descriptionContainerBgColorDef;
	}

	public int getRecommendationContainerBgColorDef() {
		return recommendationContainerBgColorDef;
	}

	public int getRecommendationTitleColorDef() {
		return recommendationTitleColorDef;
	}

	public int getRecommendationContentCardTitleColorDef() {
		return recommendationContentCardTitleColorDef;
	}

	public int getRecommendationContentCardBgColorDef() {
		return recommendationContentCardBgColorDef;
	}

	public int getSeriesHeaderRecyclerBgColorDef() {
		return seriesHeaderRecyclerBgColorDef;
	}

	public int getSeriesHeaderSelectorColorDef() {
		return seriesHeaderSelectorColorDef;
	}

	public int getSeriesHeaderSelectedTitleColorDef() {
		return seriesHeaderSelectedTitleColorDef;
	}

	public int getSeriesHeaderNOTSelectedTitleColorDef() {
		return seriesHeaderNOTSelectedTitleColorDef;
	}

	public int getSeriesEpisodeBgColorDef() {
		return seriesEpisodeBgColorDef;
	}

	public int getSeriesEpisodeDividerColorDef() {
		return seriesEpisodeDividerColorDef;
	}

	public int getSeriesEpisodeTitleColorDef() {
		return seriesEpisodeTitleColorDef;
	}

	public int getSeriesEpisodeSubtitleColorDef() {
		return seriesEpisodeSubtitleColorDef;
	}

	public int getSeriesEpisodeSpreadColorDef() {
		return seriesEpisodeSpreadColorDef;
	}

	public int getSeriesEpisodeDescriptionColorDef() {
		return seriesEpisodeDescriptionColorDef;
	}

	public int getPlayerTitleColorDef() {
		return playerTitleColorDef;
	}

	public int getPlayerSubtitleColorDef() {
		return playerSubtitleColorDef;
	}

	public int getPlayerGradientColorDef() {
		return playerGradientColorDef;
	}

	public int getGenresDetailsColorDef() {
		return genresDetailsColorDef;
	}

	/**
	 * Returns disableReplayDef, the last value in the parcel, not the DisableReplay flag written
	 * just after the color strings.
	 */
	public boolean isDisableReplayDef() {
		return disableReplayDef;
	}
}
