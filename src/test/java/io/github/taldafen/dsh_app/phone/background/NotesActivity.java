package io.github.taldafen.dsh_app.phone.background;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Test input: the app a task drives on its background display, a field and a button that saves it. */
public class NotesActivity extends Activity {
    TextView status;
    EditText item;
    Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setText("Shopping list");
        item = new EditText(this);
        item.setHint("Item");
        save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(v -> status.setText("Saved: " + item.getText()));
        layout.addView(status);
        layout.addView(item);
        layout.addView(save);
        setContentView(layout);
    }
}
