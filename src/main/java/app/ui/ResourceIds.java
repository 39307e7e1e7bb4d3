/*
 * Holds six static arrays of resource ids, most written as raw integers and one including a
 * generated R constant; the abstract class declares no other members.
 */
package app.ui;

import com.service.secretary.R;

public abstract class ResourceIds {
    public static final int[] STYLE_ATTRS = new int[]{2130968721};
    public static final int[] FRAMEWORK_ATTRS = new int[]{16842766, 16843088, 16843296};
    public static final int[] OUTER_PAIR_ATTRS = new int[]{R.plurals.text_NotImported, 2130968581};
    public static final int[] INNER_PAIR_ATTRS = new int[]{2130968579, 2130968580};
    public static final int[] GROUP_ATTRS = new int[]{2130968717, 2130968718, 2130968719, 2130968720, 2130968722, 2130968723};
    public static final int[] TRIO_ATTRS = new int[]{2130968775, 2130968778, 2130968877};

}
