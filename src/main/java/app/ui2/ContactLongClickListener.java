/*
 * Forwards a long press to AppUtils.onContactLongClick with the contact widget's value and label,
 * and returns that result so Android knows whether the press was consumed.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import com.service.common.widgets.TextViewContact;

import app.util.AppUtils;

public final class ContactLongClickListener implements View.OnLongClickListener {

    public final TextViewContact contact;

    public final Context context;

    public ContactLongClickListener(TextViewContact textViewContact, Context context) {
        this.contact = textViewContact;
        this.context = context;
    }

    @Override
    public final boolean onLongClick(View view) {
        return AppUtils.onContactLongClick(this.context, this.contact.value, this.contact.label);
    }
}
