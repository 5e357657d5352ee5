/*
 * Renders the LoginType choices in LoginActivity's picker dialog, showing each type's title from
 * LoginViewReferences in a single-TextView row layout.
 */
package app.norvator.tv.norvator.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class LoginChooseAdapter extends ArrayAdapter<LoginType> {
    /**
     * Field initialisers run after the super constructor, so getContext() already holds the
     * context passed in.
     */
    private LayoutInflater inflater = LayoutInflater.from(getContext());
    private final int resource;
    private LoginViewReferences loginViewReferences;

    LoginChooseAdapter(Context context, int resource, List<LoginType> objects, LoginViewReferences loginViewReferences) {
        super(context, resource, objects);
        this.resource = resource;
        this.loginViewReferences = loginViewReferences;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final View view;

        // Recycled rows are reused as-is. The cast below requires the row layout's root to be a
        // TextView, as simple_list_item_1's root is.
        if (convertView == null) {
            view = this.inflater.inflate(this.resource, parent, false);
        } else {
            view = convertView;
        }
        LoginType loginType = getItem(position);
        if (loginType != null)
            ((TextView) view).setText(getContext().getString(loginViewReferences.titleIntRes(loginType)));
        return view;
    }
}
