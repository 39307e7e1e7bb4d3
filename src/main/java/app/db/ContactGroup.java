/*
 * Holds one contact group's display data: id, name, description, icon, photo and a checked flag.
 * Each constructor sets a different mode value, and clone copies every field into a new instance.
 */
package app.db;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

public final class ContactGroup {
    public String description;
    public final int groupId;
    public String name;
    public int iconResId;
    /**
     * Set by the constructors to 3, 2, 4 or 1 depending on which one is used; clone carries it
     * over.
     */
    public int mode;
    public Bitmap photo = null;
    public Drawable icon = null;
    /**
     * Starts true for every new group and is copied by clone.
     */
    public boolean checked = true;

    public ContactGroup() {
        // A group built without an id uses -1 as its id; the name and description stay null.
        this.groupId = -1;
        this.mode = 3;
    }

    public ContactGroup(int groupId, String name) {
        this(groupId, name, "");
    }

    public ContactGroup(String name) {
        this.groupId = -1;
        this.name = name;
        this.mode = 2;
    }

    public ContactGroup(String name, int i) {
        this.groupId = -1;
        this.name = name;
        this.mode = 4;
    }

    public final int getGroupId() {
        return this.groupId;
    }

    @Override
    public final Object clone() {
        // The four-argument constructor resets mode to 1, so mode is copied again below; photo and
        // icon are shared references, not copies.
        ContactGroup contactGroup = new ContactGroup(this.groupId, this.name, this.description, this.iconResId);
        contactGroup.photo = this.photo;
        contactGroup.icon = this.icon;
        contactGroup.checked = this.checked;
        contactGroup.mode = this.mode;
        return contactGroup;
    }

    public ContactGroup(int groupId, int iconResId, String name) {
        this(groupId, name, "", iconResId);
    }

    public ContactGroup(int groupId, String name, String description, int iconResId) {
        this(groupId, name, description);
        this.iconResId = iconResId;
    }

    public ContactGroup(int groupId, String name, String description) {
        this.groupId = groupId;
        this.name = name;
        this.description = description;
        this.mode = 1;
    }

    public ContactGroup(Bundle bundle) {
        // The "GroupDesc" value becomes the name, and the description is left as the empty string.
        this(bundle.getInt("idGroup"), bundle.getString("GroupDesc"));
    }
}
