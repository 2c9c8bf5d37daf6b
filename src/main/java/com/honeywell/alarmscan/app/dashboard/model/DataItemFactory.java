/*
 * Builds the DetectDataModel entries for six yes/no inspection checks, shared through a singleton
 * that holds a Context for reading string resources. Each create method follows the same steps:
 * set title and title-bar text, set data type "8", store the boolean as the string "true" or
 * "false", then set good or bad status and the matching text. Only bad results get a description.
 * Every check except replacement-required treats true as good.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import android.content.Context;

import com.honeywell.alarmscan.R;

public class DataItemFactory {

    public static boolean[] patternFive = {true, true, true, true, false};
    public static boolean[] patternSix = {true, true, true, true, true, false};
    /**
     * Created on the first getInstance call. The Context from that first call is kept for the life
     * of the process, and Contexts passed on later calls are ignored.
     */
    private static DataItemFactory instance;
    private Context context;

    private DataItemFactory(Context context) {
        this.context = context;
    }

    public static DataItemFactory getInstance(Context context) {
        if (null == instance) {
            instance = new DataItemFactory(context);
        }
        return instance;
    }

    /**
     * A good result sets status and additional text only, so the description keeps whatever
     * DetectDataModel starts with. A bad result also sets a description.
     */
    public DetectDataModel createCorrectLocationItem(boolean isMatch) {
        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.correct_location));
        model.setDataTitleBar(context.getString(R.string.correct_location_bar));
        model.setDataType("8");
        model.setDataValue(String.valueOf(isMatch));
        if (isMatch) {
            model.setModelGoodStatus();
            model.setAdditionalDescription(context.getString(R.string.correct_location_good_additional));
        } else {
            model.setModelBadStatus();
            model.setAdditionalDescription(context.getString(R.string.correct_location_bad_additional));
            // The description is set only on the bad branch, here and in every other create
            // method.
            model.setDescription(context.getString(R.string.correct_location_bad_description));
        }
        return model;
    }

    /**
     * Same pattern as the location check, with isMatch true meaning the area is clear of
     * furniture.
     */
    public DetectDataModel createClearOfFurnitureItem(boolean isMatch) {
        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.clear_of_furniture));
        model.setDataTitleBar(context.getString(R.string.clear_of_furniture_bar));
        model.setDataType("8");
        model.setDataValue(String.valueOf(isMatch));
        if (isMatch) {
            model.setModelGoodStatus();
            model.setAdditionalDescription(context.getString(R.string.clear_of_furniture_good_additional));
        } else {
            model.setModelBadStatus();
            model.setAdditionalDescription(context.getString(R.string.clear_of_furniture_bad_additional));
            model.setDescription(context.getString(R.string.clear_of_furniture_bad_description));
        }
        return model;
    }

    /**
     * Same pattern, with isMatch true meaning the smoke holes are clear.
     */
    public DetectDataModel createSmokeHolesClearItem(boolean isMatch) {
        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.smoke_holes_clear));
        model.setDataTitleBar(context.getString(R.string.smoke_holes_clear_bar));
        model.setDataType("8");
        model.setDataValue(String.valueOf(isMatch));
        if (isMatch) {
            model.setModelGoodStatus();
            model.setAdditionalDescription(context.getString(R.string.smoke_holes_clear_good_additional));
        } else {
            model.setModelBadStatus();
            model.setAdditionalDescription(context.getString(R.string.smoke_holes_clear_bad_additional));
            model.setDescription(context.getString(R.string.smoke_holes_clear_bad_description));
        }
        return model;
    }

    /**
     * Same pattern, with isMatch true meaning the audio was played.
     */
    public DetectDataModel createAudioPlayedItem(boolean isMatch) {
        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.audio_played));
        model.setDataTitleBar(context.getString(R.string.audio_played_bar));
        model.setDataType("8");
        model.setDataValue(String.valueOf(isMatch));
        if (isMatch) {
            model.setModelGoodStatus();
            model.setAdditionalDescription(context.getString(R.string.audio_played_good_additional));
        } else {
            model.setModelBadStatus();
            model.setAdditionalDescription(context.getString(R.string.audio_played_bad_additional));
            model.setDescription(context.getString(R.string.audio_played_bad_description));
        }
        return model;
    }

    /**
     * Same pattern, with isMatch true meaning the unit is in good condition.
     */
    public DetectDataModel createGoodConditionItem(boolean isMatch) {
        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.good_condition));
        model.setDataTitleBar(context.getString(R.string.good_condition_bar));
        model.setDataType("8");
        model.setDataValue(String.valueOf(isMatch));
        if (isMatch) {
            model.setModelGoodStatus();
            model.setAdditionalDescription(context.getString(R.string.good_condition_good_additional));
        } else {
            model.setModelBadStatus();
            model.setAdditionalDescription(context.getString(R.string.good_condition_bad_additional));
            model.setDescription(context.getString(R.string.good_condition_bad_description));
        }
        return model;
    }

    public DetectDataModel createReplacementRequiredItem(boolean isMatch) {
        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.replacement_required));
        model.setDataTitleBar(context.getString(R.string.replacement_required_bar));
        model.setDataType("8");
        // The stored value is still the raw flag, so for this item dataValue "true" goes with bad
        // status, the opposite of the other five items.
        model.setDataValue(String.valueOf(isMatch));
        // here a true value means the bad case
        if (!isMatch) {
            model.setModelGoodStatus();
            model.setAdditionalDescription(context.getString(R.string.replacement_required_good_additional));
        } else {
            model.setModelBadStatus();
            model.setAdditionalDescription(context.getString(R.string.replacement_required_bad_additional));
            model.setDescription(context.getString(R.string.replacement_required_bad_description));
        }
        return model;
    }
}
