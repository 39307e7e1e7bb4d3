/*
 * Turns the choice store's contents into a category, then supplies strings and key names that
 * depend on it. The constructor tests four marker strings in a fixed order and sets category,
 * level, style and variant once. Row and block numbers address a grid: buildLabel, buildCode and
 * buildKey turn a row into a column number or a name. getItemLabel chooses between those builders
 * and the per-month remarks strings, and the key getters choose between buildKey and getItemLabel
 * by the category. When no marker matches, the store also gains "S21".
 */
package app.report;

import android.app.Activity;

import app.util.EnumUnboxing;

import app.preferences.ChoiceStore;
import com.service.secretary.R;

/**
 * Picks a category from the first matching choice in the store. Each getter passes that category
 * through EnumUnboxing.ordinal to pick its string set: cases 6, 9 and 10 have their own strings, and anything
 * else uses the default set.
 */
public final class ActivityLabels {

    /**
     * Every string lookup goes through getString on this activity, so results follow its current
     * resources.
     */
    public final Activity activity;
    /**
     * Set once in the constructor to 11, 7, 6, 10 or 5, where 5 means no marker string matched.
     */
    public final int category;
    /**
     * Becomes 1 only for category 6 when the store also holds the br_s21_2019_ServiceYear1 string;
     * getLabel's default branch reads it.
     */
    public int variant;
    /**
     * The constructor leaves it 0 for the fallback category and 1 otherwise; buildLabel puts it
     * first, and getLabel and getItemLabel add "_2" when it equals 2.
     */
    public int level;
    /**
     * Starts at 2 and drops to 1 for categories 11 and 10.
     */
    public int style;

    public ActivityLabels(Activity activity, ChoiceStore choices) {
        variant = 0;
        style = 2;
        this.activity = activity;

        // The first match wins, so a store holding both s21_2023_RemarksSeptember and
        // s21_2019_HoursAverage yields 11, not 6.
        if (choices.contains(activity.getString(R.string.s21_2023_RemarksSeptember))) {
            category = 11;
            level = 1;
            style = 1;
        } else if (choices.contains(activity.getString(R.string.al_s21_2019_RemarksSeptember))) {
            category = 7;
            level = 1;
        } else if (choices.contains(activity.getString(R.string.s21_2019_HoursAverage))) {
            category = 6;
            level = 1;

            // This test sits inside the category 6 branch, so the ServiceYear1 string alone never
            // sets variant.
            if (choices.contains(activity.getString(R.string.br_s21_2019_ServiceYear1))) {
                variant = 1;
            }
        } else if (choices.contains(activity.getString(R.string.s21_2021_1_Name))) {
            category = 10;
            level = 1;
            style = 1;
        } else {
            category = 5;
        }

        // Only the else branch assigns 5, so "S21" is added exactly when none of the four markers
        // was found; the add changes the caller's store.
        if (isFallback()) {
            choices.add("S21");
        }
    }

    /**
     * Row mapping: -2 gives 14, -1 gives 13, rows 8 and up give row - 7 (8 gives 1), and lower
     * rows give row + 5 (0 gives 5, 7 gives 12). The prefix is "90" plus block + 1, so row 8,
     * block 2 and suffix "_S21_Value" give "903_1_S21_Value".
     */
    public static String buildCode(int row, int block, String suffix) {
        int mapped;

        if (row == -2) {
            mapped = 14;
        } else if (row == -1) {
            mapped = 13;
        } else if (row >= 8) {
            mapped = row - 7;
        } else {
            mapped = row + 5;
        }

        // The suffix is appended as it is, so callers include its leading underscore; a null
        // suffix makes concat throw NullPointerException.
        return "90".concat(String.valueOf(block + 1)).concat("_").concat(String.valueOf(mapped)).concat(suffix);
    }

    /**
     * number is row + 12 for rows 8 and up (8 gives 20), otherwise row + 24 (0 gives 24, -1 gives 23).
     * Example: row 0, block 1 gives "902_24_Text_C_SanSerif". A block outside 0 to 4 leaves the
     * tail empty, so the key ends in "_".
     */
    public static String buildKey(int row, int block) {
        String prefix = "90" + (block + 1);
        // Row -2 gives 22 here, because unlike buildCode no special numbers replace -2 and -1.
        int number = (row >= 8) ? row + 12 : row + 24;
        String tail = "";

        // Blocks 0 and 2 share the CheckBox tail, so their keys differ only in the prefix digit.
        switch (block) {
            case 0:
                tail = "CheckBox";
                break;
            case 1:
                tail = "Text_C_SanSerif";
                break;
            case 2:
                tail = "CheckBox";
                break;
            case 3:
                tail = "S21_Value";
                break;
            case 4:
                tail = "Text_SanSerif";
                break;
        }

        return prefix.concat("_").concat(String.valueOf(number)).concat("_").concat(tail);
    }

    /**
     * getTitle through getTooltip share one pattern: the resource is chosen per ordinal case and
     * fetched with getString on each call, with nothing cached.
     */
    public String getTitle() {
        switch (EnumUnboxing.ordinal(category)) {
            case 6:
                return this.activity.getString(R.string.al_s21_2019_Anointed);
            case 9:
                return this.activity.getString(R.string.s21_2021_1_Anointed);
            case 10:
                return this.activity.getString(R.string.s21_2023_Anointed);
            default:
                return this.activity.getString(R.string.s21_2019_Anointed);
        }
    }

    public String getSubtitle() {
        switch (EnumUnboxing.ordinal(category)) {
            case 6:
                return this.activity.getString(R.string.al_s21_2019_DateImmersed);
            case 9:
                return this.activity.getString(R.string.s21_2021_1_DateImmersed);
            case 10:
                return this.activity.getString(R.string.s21_2023_DateImmersed);
            default:
                return this.activity.getString(R.string.s21_2019_DateImmersed);
        }
    }

    public String getDescription() {
        switch (EnumUnboxing.ordinal(category)) {
            case 6:
                return this.activity.getString(R.string.al_s21_2019_DateOfBirth);
            case 9:
                return this.activity.getString(R.string.s21_2021_1_DateOfBirth);
            case 10:
                return this.activity.getString(R.string.s21_2023_DateOfBirth);
            default:
                return this.activity.getString(R.string.s21_2019_DateOfBirth);
        }
    }

    public String getHint() {
        switch (EnumUnboxing.ordinal(category)) {
            case 6:
                return this.activity.getString(R.string.al_s21_2019_Elder);
            case 9:
                return this.activity.getString(R.string.s21_2021_1_Elder);
            case 10:
                return this.activity.getString(R.string.s21_2023_Elder);
            default:
                return this.activity.getString(R.string.s21_2019_Elder);
        }
    }

    public String getSummary() {
        switch (EnumUnboxing.ordinal(category)) {
            case 6:
                return this.activity.getString(R.string.al_s21_2019_Female);
            case 9:
                return this.activity.getString(R.string.s21_2021_1_Female);
            case 10:
                return this.activity.getString(R.string.s21_2023_Female);
            default:
                return this.activity.getString(R.string.s21_2019_Female);
        }
    }

    public String getCaption() {
        switch (EnumUnboxing.ordinal(category)) {
            case 6:
                return this.activity.getString(R.string.al_s21_2019_Male);
            case 9:
                return this.activity.getString(R.string.s21_2021_1_Male);
            case 10:
                return this.activity.getString(R.string.s21_2023_Male);
            default:
                return this.activity.getString(R.string.s21_2019_Male);
        }
    }

    public String getFooter() {
        switch (EnumUnboxing.ordinal(category)) {
            case 6:
                return this.activity.getString(R.string.al_s21_2019_MinisterialServant);
            case 9:
                return this.activity.getString(R.string.s21_2021_1_MinisterialServant);
            case 10:
                return this.activity.getString(R.string.s21_2023_MinisterialServant);
            default:
                return this.activity.getString(R.string.s21_2019_MinisterialServant);
        }
    }

    public String getNote() {
        switch (EnumUnboxing.ordinal(category)) {
            case 6:
                return this.activity.getString(R.string.al_s21_2019_Name);
            case 9:
                return this.activity.getString(R.string.s21_2021_1_Name);
            case 10:
                return this.activity.getString(R.string.s21_2023_Name);
            default:
                return this.activity.getString(R.string.s21_2019_Name);
        }
    }

    public String getTooltip() {
        switch (EnumUnboxing.ordinal(category)) {
            case 6:
                return this.activity.getString(R.string.al_s21_2019_RegularPioneer);
            case 9:
                return this.activity.getString(R.string.s21_2021_1_RegularPioneer);
            case 10:
                return this.activity.getString(R.string.s21_2023_RegularPioneer);
            default:
                return this.activity.getString(R.string.s21_2019_RegularPioneer);
        }
    }

    /**
     * Unlike the other text getters, case 6 and the default consult level, and the default also
     * consults variant. Level 2 is tested first, so it wins over variant 1 and gives the
     * ServiceYear text plus "_2"; cases 9 and 10 ignore both fields.
     */
    public String getLabel() {
        switch (EnumUnboxing.ordinal(category)) {
            case 6:
                if (level == 2) {
                    return this.activity.getString(R.string.al_s21_2019_ServiceYear).concat("_").concat(String.valueOf(level));
                }
                return this.activity.getString(R.string.al_s21_2019_ServiceYear);
            case 9:
                return this.activity.getString(R.string.s21_2021_1_ServiceYear);
            case 10:
                return this.activity.getString(R.string.s21_2023_ServiceYear);
            default:
                if (level == 2) {
                    return this.activity.getString(R.string.s21_2019_ServiceYear).concat("_").concat(String.valueOf(level));
                }
                if (variant == 1) {
                    return this.activity.getString(R.string.br_s21_2019_ServiceYear1);
                }
                return this.activity.getString(R.string.s21_2019_ServiceYear);
        }
    }

    /**
     * Uses buildCode's row mapping but names -2 "Average" and -1 "Total". The result is level,
     * "-", suffix, "_" and the mapped row, so level 1, row 9 and suffix "X" give "1-X_2".
     */
    public String buildLabel(int row, String suffix) {
        String mapped;

        if (row == -2) {
            mapped = "Average";
        } else if (row == -1) {
            mapped = "Total";
        } else if (row >= 8) {
            mapped = String.valueOf(row - 7);
        } else {
            mapped = String.valueOf(row + 5);
        }

        return String.valueOf(level).concat("-").concat(suffix).concat("_").concat(mapped);
    }

    /**
     * When EnumUnboxing.ordinal is not 9, blocks 0 to 4 build a label from a per-block string. Any other block
     * takes a per-row string, and whether EnumUnboxing.ordinal is 6 decides which set is used. When EnumUnboxing.ordinal is 9, a
     * code is built instead.
     */
    public String getItemLabel(int row, int block) {
        // Both ordinal tests below use this one value.
        final int current = category;

        if (EnumUnboxing.ordinal(current) != 9) {
            // Blocks 0 to 4 use the same s21_2019 resources for every category other than ordinal
            // 9.
            switch (block) {
                case 0:
                    return buildLabel(row, this.activity.getString(R.string.s21_2019_Place));
                case 1:
                    return buildLabel(row, this.activity.getString(R.string.s21_2019_Video));
                case 2:
                    return buildLabel(row, this.activity.getString(R.string.s21_2019_Hours));
                case 3:
                    return buildLabel(row, this.activity.getString(R.string.s21_2019_RV));
                case 4:
                    return buildLabel(row, this.activity.getString(R.string.s21_2019_Studies));
                default:

                    String label;

                    if (EnumUnboxing.ordinal(current) == 6) {
                        // Rows 0 to 11 pick a month and -2 picks Average; every other row,
                        // including -1 and 12, falls to Total.
                        switch (row) {
                            case -2:
                                label = this.activity.getString(R.string.al_s21_2019_RemarksAverage);
                                break;
                            case 0:
                                label = this.activity.getString(R.string.al_s21_2019_RemarksJanuary);
                                break;
                            case 1:
                                label = this.activity.getString(R.string.al_s21_2019_RemarksFebruary);
                                break;
                            case 2:
                                label = this.activity.getString(R.string.al_s21_2019_RemarksMarch);
                                break;
                            case 3:
                                label = this.activity.getString(R.string.al_s21_2019_RemarksApril);
                                break;
                            case 4:
                                label = this.activity.getString(R.string.al_s21_2019_RemarksMay);
                                break;
                            case 5:
                                label = this.activity.getString(R.string.al_s21_2019_RemarksJune);
                                break;
                            case 6:
                                label = this.activity.getString(R.string.al_s21_2019_RemarksJuly);
                                break;
                            case 7:
                                label = this.activity.getString(R.string.al_s21_2019_RemarksAugust);
                                break;
                            case 8:
                                label = this.activity.getString(R.string.al_s21_2019_RemarksSeptember);
                                break;
                            case 9:
                                label = this.activity.getString(R.string.al_s21_2019_RemarksOctober);
                                break;
                            case 10:
                                label = this.activity.getString(R.string.al_s21_2019_RemarksNovember);
                                break;
                            case 11:
                                label = this.activity.getString(R.string.al_s21_2019_RemarksDecember);
                                break;
                            default:
                                label = this.activity.getString(R.string.al_s21_2019_RemarksTotal);
                        }
                    } else {
                        switch (row) {
                            case -2:
                                label = this.activity.getString(R.string.s21_2019_RemarksAverage);
                                break;
                            case 0:
                                label = this.activity.getString(R.string.s21_2019_RemarksJanuary);
                                break;
                            case 1:
                                label = this.activity.getString(R.string.s21_2019_RemarksFebruary);
                                break;
                            case 2:
                                label = this.activity.getString(R.string.s21_2019_RemarksMarch);
                                break;
                            case 3:
                                label = this.activity.getString(R.string.s21_2019_RemarksApril);
                                break;
                            case 4:
                                label = this.activity.getString(R.string.s21_2019_RemarksMay);
                                break;
                            case 5:
                                label = this.activity.getString(R.string.s21_2019_RemarksJune);
                                break;
                            case 6:
                                label = this.activity.getString(R.string.s21_2019_RemarksJuly);
                                break;
                            case 7:
                                label = this.activity.getString(R.string.s21_2019_RemarksAugust);
                                break;
                            case 8:
                                label = this.activity.getString(R.string.s21_2019_RemarksSeptember);
                                break;
                            case 9:
                                label = this.activity.getString(R.string.s21_2019_RemarksOctober);
                                break;
                            case 10:
                                label = this.activity.getString(R.string.s21_2019_RemarksNovember);
                                break;
                            case 11:
                                label = this.activity.getString(R.string.s21_2019_RemarksDecember);
                                break;
                            default:
                                label = this.activity.getString(R.string.s21_2019_RemarksTotal);
                        }
                    }

                    // Only the remarks path appends the level suffix; the buildLabel path carries
                    // level as its prefix instead.
                    if (level == 2) {
                        return label.concat("_").concat(String.valueOf(level));
                    }

                    return label;
            }
        }

        // On the ordinal 9 path, block 5 gets the "_Text_Scroll" suffix and every other block
        // "_S21_Value"; row -1 with block 2 gives "903_13_S21_Value".
        if (block != 5) {
            return buildCode(row, block, "_S21_Value");
        }
        return buildCode(row, 5, "_Text_Scroll");
    }

    /**
     * For EnumUnboxing.ordinal 10, each key getter uses buildKey with a fixed block. Otherwise the header and
     * zero keys are empty, and the other keys come from getItemLabel with blocks 4, 2 and 5.
     */
    public String getHeaderKey(int row) {
        if (EnumUnboxing.ordinal(category) != 10) {
            return "";
        }
        return buildKey(row, 2);
    }

    /**
     * At ordinal 10 this is buildKey with block 1, ending in "_Text_C_SanSerif"; otherwise it is
     * getItemLabel's block 4, the Studies column.
     */
    public String getFirstKey(int row) {
        if (EnumUnboxing.ordinal(category) != 10) {
            return getItemLabel(row, 4);
        }
        return buildKey(row, 1);
    }

    public String getSecondKey(int row) {
        if (EnumUnboxing.ordinal(category) != 10) {
            return getItemLabel(row, 2);
        }
        return buildKey(row, 3);
    }

    /**
     * Like getHeaderKey, this returns an empty string rather than null for any other category, so
     * callers test for emptiness.
     */
    public String getZeroKey(int row) {
        if (EnumUnboxing.ordinal(category) != 10) {
            return "";
        }
        return buildKey(row, 0);
    }

    /**
     * The fallback's block 5 lands in getItemLabel's remarks branch, or in a "_Text_Scroll" code
     * when the ordinal is 9.
     */
    public String getFourthKey(int row) {
        if (EnumUnboxing.ordinal(category) != 10) {
            return getItemLabel(row, 5);
        }
        return buildKey(row, 4);
    }

    public String getDefaultLabel() {
        if (EnumUnboxing.ordinal(category) != 10) {
            // Row -1 asks for the total row. Outside ordinal 9 this is buildLabel with the Hours
            // string: level 1 gives "1-", that text and "_Total". At ordinal 9 it gives
            // "903_13_S21_Value".
            return getItemLabel(-1, 2);
        }
        return activity.getString(R.string.s21_2023_TotalHours);
    }

    /**
     * This compares the raw category, not the EnumUnboxing.ordinal result.
     */
    public boolean isFallback() {
        // Only the constructor's else branch stores 5, so this is true exactly when no marker
        // matched.
        return category == 5;
    }


    /**
     * The field of the month's Bible studies: the first key (the Studies column).
     */
    public String getBibleStudiesKey(int row) {
        // At ordinal 10, row 8 gives "902_20_Text_C_SanSerif"; other categories get the Studies
        // label from getItemLabel with block 4.
        return getFirstKey(row);
    }
}
